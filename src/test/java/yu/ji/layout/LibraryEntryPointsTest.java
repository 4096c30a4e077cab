/*
 * Exercises the library's public entry points under Robolectric, one area per test, from a
 * YuSqlite subclass to sample screens, fragments, uploads, image widgets and grid layout. Most
 * tests build an activity with Robolectric.buildActivity and run queued main-looper work with
 * idle() before they check views or fragments. The sample screens share the static counter backs,
 * and each submit clears ShadowToast first, so the checks within a test depend on their order. The
 * upload test needs the in-process backend started, reset to its seed data and signed in before
 * any part reads the stored uid and uuid.
 */
package yu.ji.layout;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvifen.app.BackendTest;
import com.solvifen.app.share.UserSharePrefer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import backend.BackendServer;
import yu.ji.layout.net.HttpResponseBase;
import yu.ji.layout.net.HttpTools;
import yu.ji.layout.net.HttpUtils;
import yu.ji.layout.net.SimpleMultipartEntity;
import yu.ji.layout.sqlite.YuSqlite;
import yu.ji.layout.tools.NumToChinese;
import yu.ji.layout.ui.activity.YuActivity;
import yu.ji.layout.ui.activity.sample.ActivitySampleConfig;
import yu.ji.layout.ui.activity.sample.LoginActivityBase;
import yu.ji.layout.ui.activity.sample.RegisterActivityBase;
import yu.ji.layout.ui.activity.sample.SampleActivityBase;
import yu.ji.layout.ui.activity.sample.UpdatePwdActivityBase;
import yu.ji.layout.ui.fragment.YuFragment;
import yu.ji.layout.widget.ImageBrowser;
import yu.ji.layout.widget.YuIrrColumGridView;
import yu.ji.layout.widget.image.ImageSelectActivity;

@RunWith(RobolectricTestRunner.class)
public class LibraryEntryPointsTest {

    // ---- 1. YuSqlite ----

    public static class PeopleDb extends YuSqlite {
        public PeopleDb() {
            super("people");
        }

        @Override
        public void onSQliteCreate(SQLiteDatabase db) {
            // Both columns are TEXT, so SQLite stores the int ages as text, which is why the
            // update check reads age back as the string "31"; IF NOT EXISTS means running this
            // again on an existing table does not fail.
            db.execSQL("CREATE TABLE IF NOT EXISTS people (name TEXT, age TEXT)");
        }
    }

    /**
     * Returns the row count and closes the cursor, so the many selects in the test leave no open
     * cursor behind.
     */
    private static int count(Cursor c) {
        int n = c.getCount();
        c.close();
        return n;
    }

    @Test
    public void yuSqliteSubclassWorksOnItsOwnTable() {
        PeopleDb db = new PeopleDb();
        Map<String, Object> row = new HashMap<>();
        row.put("name", "ann");
        row.put("age", 30);
        // insert returns the new row id, positive on success; the same map is reused, so the
        // second row is bob with age 30.
        assertTrue(db.insert(row) > 0);
        row.put("name", "bob");
        assertTrue(db.insert(row) > 0);
        assertEquals(2, count(db.select(null)));

        Map<String, Object> change = new HashMap<>();
        change.put("age", 31);
        // update returns the number of rows changed; only ann matches name=?, so the count must be
        // 1.
        assertEquals(1, db.update(change, "name=?", new String[]{"ann"}));
        // Unlike update and delete, select takes its where clause as literal SQL with no argument
        // array.
        Cursor ann = db.select("name='ann'");
        assertTrue(ann.moveToFirst());
        assertEquals("31", ann.getString(ann.getColumnIndexOrThrow("age")));
        ann.close();

        // Removing bob leaves only ann, so the plain select counts one row.
        assertEquals(1, db.delete("name=?", new String[]{"bob"}));
        assertEquals(1, count(db.select(null)));

        // clearTable empties the table, so the select counts 0, yet the insert right after still
        // succeeds.
        db.clearTable();
        assertEquals(0, count(db.select(null)));
        assertTrue(db.insert(row) > 0); // recreated by onSQliteCreate
        // a second helper on the same table sees the same data
        assertEquals(1, count(new PeopleDb().select(null)));
        db.doclose();
    }

    // ---- 2. Sample screens ----

    private static Map<String, Integer> map(int layout, String[] keys, int[] ids) {
        // Builds what a sample screen returns from initWidgetMap: the layout under
        // SI_CONTENT_VIEW, then keys[i] mapped to ids[i]; ids must be at least as long as keys,
        // and extra ids are ignored.
        Map<String, Integer> m = new HashMap<>();
        m.put(ActivitySampleConfig.SI_CONTENT_VIEW, layout);
        for (int i = 0; i < keys.length; i++) m.put(keys[i], ids[i]);
        return m;
    }

    /** How often a sample screen's onBack ran. */
    static int backs;

    /**
     * Counts each onBack and then lets the base handle it, so checkSampleScreen can see that the
     * back view reached onBack once and that the screen is finishing afterwards; Register and
     * UpdatePwd do the same.
     */
    public static class Login extends LoginActivityBase {
        @Override
        public void onBack() {
            backs++;
            super.onBack();
        }

        @Override
        public Map<String, Integer> initWidgetMap() {
            // SI_BTN_BACK is given to the login_forget_pwd view, the one checkSampleScreen clicks
            // as backId; Register and UpdatePwd give that role to register_send_code and
            // changepwd_error_pwd.
            return map(com.solvifen.app.R.layout.activity_login,
                    new String[]{ActivitySampleConfig.SI_LOGIN_USER, ActivitySampleConfig.SI_LOGIN_PASS,
                            ActivitySampleConfig.SI_BTN_SUBMIT, ActivitySampleConfig.SI_BTN_BACK},
                    new int[]{com.solvifen.app.R.id.login_phone, com.solvifen.app.R.id.login_pwd,
                            com.solvifen.app.R.id.login_submit, com.solvifen.app.R.id.login_forget_pwd});
        }
    }

    public static class Register extends RegisterActivityBase {
        @Override
        public void onBack() {
            backs++;
            super.onBack();
        }

        @Override
        public Map<String, Integer> initWidgetMap() {
            return map(com.solvifen.app.R.layout.activity_register,
                    new String[]{ActivitySampleConfig.SI_REGISTER_USER, ActivitySampleConfig.SI_REGISTER_PASS1,
                            ActivitySampleConfig.SI_REGISTER_PASS2, ActivitySampleConfig.SI_BTN_SUBMIT,
                            ActivitySampleConfig.SI_BTN_BACK},
                    new int[]{com.solvifen.app.R.id.register_input_code, com.solvifen.app.R.id.register_input_pwd,
                            com.solvifen.app.R.id.register_input_pwd2, com.solvifen.app.R.id.register_submit,
                            com.solvifen.app.R.id.register_send_code});
        }
    }

    public static class UpdatePwd extends UpdatePwdActivityBase {
        @Override
        public void onBack() {
            backs++;
            super.onBack();
        }

        @Override
        public Map<String, Integer> initWidgetMap() {
            return map(com.solvifen.app.R.layout.activity_changepwd,
                    new String[]{ActivitySampleConfig.SI_UPDATE_PWD_OLD, ActivitySampleConfig.SI_UPDATE_PWD_PASS1,
                            ActivitySampleConfig.SI_UPDATE_PWD_PASS2, ActivitySampleConfig.SI_BTN_SUBMIT,
                            ActivitySampleConfig.SI_BTN_BACK},
                    new int[]{com.solvifen.app.R.id.changepwd_old_pwd, com.solvifen.app.R.id.changepwd_new_pwd,
                            com.solvifen.app.R.id.changepwd_new_pwd2, com.solvifen.app.R.id.changepwd_submit,
                            com.solvifen.app.R.id.changepwd_error_pwd});
        }
    }

    /** Fills the fields, clicks submit and returns the toast it showed, or null. */
    private static String submit(Activity a, int submitId, int[] fieldIds, String... values) {
        // fieldIds and values pair by index, so values must be at least as long as fieldIds.
        for (int i = 0; i < fieldIds.length; i++) {
            ((EditText) a.findViewById(fieldIds[i])).setText(values[i]);
        }
        // Clearing the recorded toasts first means a toast left over from the previous submit is
        // never returned; null means this click showed none.
        ShadowToast.reset();
        a.findViewById(submitId).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Runs a fixed order of submits on one screen: all fields empty, then each field
     * whitespace-only in turn, both giving the empty-input message, so blank text must count as
     * empty; with twoPasswords a mismatch in the last field gives the twice-input message; valid
     * input shows no toast and keeps the screen open. Last, one click on backId must run onBack
     * once and finish the screen.
     */
    private static void checkSampleScreen(Class<? extends SampleActivityBase> cls, int submitId, int backId,
                                          int[] fields, boolean twoPasswords) {
        Activity a = Robolectric.buildActivity(cls).setup().get();
        // These strings come from this package's R, the library's resources, while layouts and
        // view ids come from the app module's R.
        String empty = a.getString(R.string.error_input_empty);
        String twice = a.getString(R.string.error_input_twice_input);
        String[] valid = new String[fields.length];
        // Every field gets the same text, so the two password fields always match in the valid
        // input.
        for (int i = 0; i < fields.length; i++) valid[i] = "secret";

        String[] none = new String[fields.length];
        java.util.Arrays.fill(none, "");
        assertEquals(empty, submit(a, submitId, fields, none));
        for (int i = 0; i < fields.length; i++) { // each field alone left blank (whitespace only)
            String[] v = valid.clone();
            v[i] = "  ";
            assertEquals("field " + i, empty, submit(a, submitId, fields, v));
        }
        if (twoPasswords) {
            String[] v = valid.clone();
            // In both screens with twoPasswords the last field is the repeated password, so
            // "other" against "secret" must give the twice-input message rather than the empty
            // one.
            v[fields.length - 1] = "other";
            assertEquals(twice, submit(a, submitId, fields, v));
        }
        assertNull(submit(a, submitId, fields, valid));
        assertFalse(a.isFinishing());

        // backs is static and shared by all three screen classes, so it is cleared right before
        // the one click that must raise it to 1.
        backs = 0;
        a.findViewById(backId).performClick();
        assertEquals(1, backs);
        assertTrue(a.isFinishing());
    }

    @Test
    public void loginSampleChecksInputAndGoesBack() {
        checkSampleScreen(Login.class, com.solvifen.app.R.id.login_submit, com.solvifen.app.R.id.login_forget_pwd,
                new int[]{com.solvifen.app.R.id.login_phone, com.solvifen.app.R.id.login_pwd}, false);
    }

    @Test
    public void registerSampleChecksInputAndGoesBack() {
        checkSampleScreen(Register.class, com.solvifen.app.R.id.register_submit,
                com.solvifen.app.R.id.register_send_code,
                new int[]{com.solvifen.app.R.id.register_input_code, com.solvifen.app.R.id.register_input_pwd,
                        com.solvifen.app.R.id.register_input_pwd2}, true);
    }

    @Test
    public void updatePwdSampleChecksInputAndGoesBack() {
        checkSampleScreen(UpdatePwd.class, com.solvifen.app.R.id.changepwd_submit,
                com.solvifen.app.R.id.changepwd_error_pwd,
                new int[]{com.solvifen.app.R.id.changepwd_old_pwd, com.solvifen.app.R.id.changepwd_new_pwd,
                        com.solvifen.app.R.id.changepwd_new_pwd2}, true);
    }

    // ---- 3. YuActivity with YuFragment ----

    public static class Host extends YuActivity {
        /**
         * Id given to the content FrameLayout in onCreate; every showFragments call in these tests
         * names it as the container, and the first fragment test checks that a fragment reports it
         * from getId.
         */
        static final int CONTAINER = 0x0b0b0b;

        /**
         * setContentView follows super.onCreate, so the container with this id exists once setup()
         * or create() returns.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout frame = new FrameLayout(this);
            frame.setId(CONTAINER);
            setContentView(frame);
        }
    }

    /**
     * onBackPressed returns false; FragB and FragC only add distinct class names, which
     * assertOnlyShown puts in its failure messages.
     */
    public static class FragA extends YuFragment {
        @Override
        public boolean onBackPressed() {
            return false;
        }
    }

    public static class FragB extends FragA {
    }

    public static class FragC extends FragA {
    }

    /**
     * Runs every task queued on the main looper, so posted fragment transactions have committed
     * before the checks read isAdded or isHidden.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The shown fragment must be added and not hidden; every fragment passed as hidden must report
     * isHidden.
     */
    private static void assertOnlyShown(YuFragment shown, YuFragment... hidden) {
        assertTrue(shown.isAdded());
        assertFalse(shown.getClass().getSimpleName() + " hidden", shown.isHidden());
        for (YuFragment f : hidden) assertTrue(f.getClass().getSimpleName() + " shown", f.isHidden());
    }

    @Test
    public void showFragmentsAndBackStackReturnToEarlierFragments() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        FragA a = new FragA();
        FragB b = new FragB();
        FragC c = new FragC();
        // Three fragments go into the same container one after another; after idle only the last,
        // c, is visible, while a and b are hidden.
        host.showFragments(a, Host.CONTAINER);
        host.showFragments(b, Host.CONTAINER);
        host.showFragments(c, Host.CONTAINER);
        idle();
        assertEquals(Host.CONTAINER, a.getId());
        assertOnlyShown(c, a, b);

        // Each backStackFragment steps back one fragment: c to b, then b to a.
        host.backStackFragment();
        idle();
        assertOnlyShown(b, a, c);
        host.backStackFragment();
        idle();
        assertOnlyShown(a, b, c);
        host.backStackFragment(); // empty back stack: nothing changes
        idle();
        assertOnlyShown(a, b, c);

        host.showFragments(b, Host.CONTAINER); // A -> B -> A: back shows B, then nothing is left
        host.showFragments(a, Host.CONTAINER);
        host.backStackFragment();
        idle();
        assertOnlyShown(b, a, c);
        host.backStackFragment();
        idle();
        assertOnlyShown(b, a, c);
    }

    @Test
    public void displayPollsEndWhenTheScreenClosesBeforeTheFragmentResumes() {
        // Only create() runs, so the screen never resumes and the fragments added below never
        // reach their resumed state before destroy().
        ActivityController<Host> screen = Robolectric.buildActivity(Host.class).create();
        FragA parent = new FragA();
        screen.get().showFragments(parent, Host.CONTAINER);
        idle();
        // A fragment can itself call showFragments, here with the host's container id.
        parent.showFragments(new FragB(), Host.CONTAINER);
        idle();
        screen.destroy();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // idleFor runs each task that falls due within the next two seconds, so a task that kept
        // rescheduling itself after destroy would still be pending for the check below.
        looper.idleFor(Duration.ofSeconds(2));
        assertEquals(Duration.ZERO, looper.getNextScheduledTaskTime()); // nothing left to run
    }

    @Test
    public void finishAllFinishesEveryOpenActivity() {
        // Two Host screens are open at once, and finishAll must finish both, so it has to reach
        // every open YuActivity rather than only the latest.
        Host first = Robolectric.buildActivity(Host.class).setup().get();
        Host second = Robolectric.buildActivity(Host.class).setup().get();
        YuActivity.finishAll();
        assertTrue(first.isFinishing());
        assertTrue(second.isFinishing());
    }

    // ---- 4. NumToChinese ----

    @Test
    public void intToChineseNamesUnitsZerosTensAndLargeGroups() {
        // Inputs and expected outputs pair by index: zero gives "零", 10 and 15 drop the leading
        // "一", skipped places give one "零" (101, 1005, and 100500 as "十万零五百"), trailing zeros give
        // none (110, 20000), and 2147483647, the largest int, splits into 亿 and 万 groups.
        int[] in = {123, 4567, 98765, 0, 10, 15, 100, 101, 110, 1005, 20000, 100500, 123456, 1000000, 100000000,
                2147483647};
        String[] out = {"一百二十三", "四千五百六十七", "九万八千七百六十五", "零", "十", "十五", "一百", "一百零一", "一百一十",
                "一千零五", "二万", "十万零五百", "十二万三千四百五十六", "一百万", "一亿", "二十一亿四千七百四十八万三千六百四十七"};
        for (int i = 0; i < in.length; i++) assertEquals(out[i], NumToChinese.IntToChinese(in[i]));
    }

    // ---- 5. HttpTools.postFile and HttpUtils.postFile ----

    @Test
    public void postFileUploadArrivesWithItsFieldsAndFile() throws Exception {
        // startOnce starts the backend at most once per JVM and reset reloads its seed data;
        // signing in comes before the parts read uid and uuid, which the upload endpoint checks.
        BackendServer.startOnce();
        BackendServer.reset();
        BackendTest.signIn("13800000002", "123456");
        byte[] bytes = {1, 2, 3, 4, 5};
        // The five bytes are not image data; the test only compares them byte for byte after the
        // round trip.
        File img = File.createTempFile("head", ".png");
        Files.write(img.toPath(), bytes);
        String url = "http://www.finance-app.example:8080/financial/api/uploadImg.do";
        // Pass 0 sends through HttpTools and pass 1 through HttpUtils, each with a fresh entity
        // built from the same parts.
        for (int i = 0; i < 2; i++) {
            SimpleMultipartEntity entity = new SimpleMultipartEntity();
            entity.addPart("uid", UserSharePrefer.getInstance().getUid());
            entity.addPart("uuid", UserSharePrefer.getInstance().getUuid());
            entity.addPart("type", "1");
            entity.addPart("img", img);
            // A one-element array lets the anonymous handler store the reply; waitFor polls until
            // it is set.
            JSONObject[] answer = {null};
            HttpResponseBase handler = new HttpResponseBase() {
                @Override
                public void onSuccess(JSONObject response) {
                    answer[0] = response;
                }
            };
            if (i == 0)
                HttpTools.getInstance().postFile(url, entity, handler);
            else
                HttpUtils.postFile(Yu.getContext(), url, entity, handler, false);
            BackendTest.waitFor(() -> answer[0] != null);
            // Status 0 means success, and result is the URL of the stored upload; fetching it must
            // give back the five bytes exactly.
            assertEquals(0, answer[0].getInt("status"));
            try (InputStream in = new URL(answer[0].getString("result")).openStream()) {
                assertArrayEquals(bytes, in.readAllBytes());
            }
        }
    }

    // ---- 6. ImageBrowser ----

    @Test
    @Config(qualifiers = "xhdpi")
    public void imageBrowserTakesItsScaleTypeAndSizesItsCounterOnce() {
        // Two image URLs, starting at index 0, with CENTER_CROP as the scale type every page must
        // use.
        ImageBrowser browser = new ImageBrowser(RuntimeEnvironment.getApplication(),
                Arrays.asList("http://img.example/1.jpg", "http://img.example/2.jpg"), 0, ImageView.ScaleType.CENTER_CROP);
        browser.show();
        // The browser shows itself as a window; the last view the window manager holds is its
        // root, whose child 0 is the pager and child 1 the page counter.
        ShadowWindowManagerImpl windows = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(WindowManager.class));
        ViewGroup shown = (ViewGroup) windows.getViews().get(windows.getViews().size() - 1);
        ViewPager pager = (ViewPager) shown.getChildAt(0);
        // Page 1 is created straight from the adapter, so the scale type is checked on a page the
        // browser has not displayed yet.
        ImageView page = (ImageView) pager.getAdapter().instantiateItem(pager, 1);
        assertEquals(ImageView.ScaleType.CENTER_CROP, page.getScaleType());
        TextView counter = (TextView) shown.getChildAt(1);
        // Under xhdpi the density is 2, so a size converted twice or not at all would not equal
        // size_15 in pixels; the delta of 0 demands an exact match.
        assertEquals(shown.getResources().getDimensionPixelSize(R.dimen.size_15), counter.getTextSize(), 0f);
        browser.dismessAll();
    }

    // ---- 7. ImageSelectActivity ----

    private static ImageSelectActivity imageSelect(int type) {
        // Starts ImageSelectActivity with the select type in EXTRA_IMAGE_SELECT_TYPE and runs it
        // through setup().
        return Robolectric.buildActivity(ImageSelectActivity.class, new Intent()
                .putExtra(ImageSelectActivity.EXTRA_IMAGE_SELECT_TYPE, type)).setup().get();
    }

    /** A gallery pick of image n, whose query the content resolver answers with m, or with null. */
    private static ImageSelectActivity pick(int n, MatrixCursor m) {
        // Each pick uses its own n, so a cursor registered for an earlier pick never answers a
        // later one.
        Uri uri = Uri.parse("content://gallery.example/images/" + n);
        // With m null no cursor is registered for this uri, which is the no-cursor case below.
        if (m != null)
            shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(uri, new BaseCursor() {
                public boolean moveToFirst() { return m.moveToFirst(); }
                public int getColumnIndex(String column) { return m.getColumnIndex(column); }
                public String getString(int column) { return m.getString(column); }
                public void close() { m.close(); }
            });
        ImageSelectActivity a = imageSelect(ImageSelectActivity.IMAGE_SELECT_GRALLY);
        // The gallery answer goes back as the result of the intent the activity started, carrying
        // the picked uri as its data.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(uri));
        return a;
    }

    @Test
    public void imageSelectGivesEachPhotoItsOwnFileAndCancelsPicksWithNoPath() throws Exception {
        // Storage is reported mounted so the camera case has external storage to put its file on.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String[] paths = new String[2];
        for (int i = 0; i < 2; i++) {
            ImageSelectActivity a = imageSelect(ImageSelectActivity.IMAGE_SELECT_CAMERA);
            Intent camera = shadowOf(a).getNextStartedActivity();
            // The photo path the activity chose is the one handed to the camera as EXTRA_OUTPUT;
            // the test creates that file itself.
            Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            new File(out.getPath()).getParentFile().mkdirs();
            assertTrue(new File(out.getPath()).createNewFile()); // the camera writes its photo there
            shadowOf(a).receiveResult(camera, Activity.RESULT_OK, new Intent());
            // On RESULT_OK the activity must return that same path under IMAGE_SELECTED_PATH.
            paths[i] = shadowOf(a).getResultIntent().getStringExtra(ImageSelectActivity.IMAGE_SELECTED_PATH);
            assertEquals(out.getPath(), paths[i]);
            Thread.sleep(2); // the file is named after the clock's milliseconds
        }
        // Two shots must get two different files.
        assertNotEquals(paths[0], paths[1]);

        String column = MediaStore.Images.Media.DATA;
        // found has the data column with one path, which the pick must return with RESULT_OK.
        MatrixCursor found = new MatrixCursor(new String[]{column});
        found.addRow(new Object[]{"/sdcard/DCIM/a.jpg"});
        MatrixCursor noColumn = new MatrixCursor(new String[]{"_id"});
        noColumn.addRow(new Object[]{7});
        noColumn.addRow(new Object[]{8});
        ImageSelectActivity a = pick(1, found);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("/sdcard/DCIM/a.jpg", shadowOf(a).getResultIntent().getStringExtra(ImageSelectActivity.IMAGE_SELECTED_PATH));
        // Each case must finish the activity with RESULT_CANCELED: null registers no cursor, the
        // second cursor has the data column but no row, and noColumn has rows but no data column.
        MatrixCursor[] noPath = {null, new MatrixCursor(new String[]{column}), noColumn}; // no cursor, no row, no column
        for (int i = 0; i < noPath.length; i++) {
            a = pick(2 + i, noPath[i]);
            assertTrue(a.isFinishing());
            assertEquals("case " + i, Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
        }
    }

    // ---- 8. YuIrrColumGridView ----

    @Test
    public void irrColumGridPlacesRowsInItsOwnBoundsBelowTheTallestChild() {
        YuIrrColumGridView grid = new YuIrrColumGridView(RuntimeEnvironment.getApplication(), null);
        // Resource id 0 is never inflated because getView is overridden; each item is the height
        // of its child.
        grid.setAdapter(new ArrayAdapter<Integer>(RuntimeEnvironment.getApplication(), 0, new Integer[]{40, 60, 20, 30}) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = new View(getContext());
                // Each child is 100 px wide, with heights 40, 60, 20 and 30 taken from the items.
                v.setMinimumWidth(100);
                v.setMinimumHeight(getItem(position));
                return v;
            }
        });
        // Both measure specs are 0, which is UNSPECIFIED with size 0.
        grid.measure(0, 0);
        grid.layout(50, 30, 350, 500); // 300 px wide, at 50, 30 in its parent; spacing 5
        // Boxes are relative to the grid: row 1 holds children 0 and 1 at x 0 and 105, since a
        // third at 210 would end at 310, past 300; row 2 starts at 60 + 5 = 65, below the tallest
        // child of row 1, and the 50, 30 offset never appears.
        int[][] boxes = {{0, 0, 100, 40}, {105, 0, 205, 60}, {0, 65, 100, 85}, {105, 65, 205, 95}};
        for (int i = 0; i < boxes.length; i++) {
            View c = grid.getChildAt(i);
            assertArrayEquals("child " + i, boxes[i], new int[]{c.getLeft(), c.getTop(), c.getRight(), c.getBottom()});
        }
        // The real height is the bottom of the last row: 65 + 30 = 95.
        assertEquals(95, grid.getRealHeight());
    }
}
