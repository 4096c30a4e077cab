/*
 * Defines the string keys a subclass's widget map uses to name its layout, fields and buttons,
 * plus the choices for how showHint displays a message.
 */
package yu.ji.layout.ui.activity.sample;

public class ActivitySampleConfig {
    public final static String SI_CONTENT_VIEW = "id_content_view";

    // login info
    public final static String SI_LOGIN_USER = "id_username";
    public final static String SI_LOGIN_PASS = "id_password";
    public final static String SI_BTN_SUBMIT = "id_submit";
    public final static String SI_BTN_BACK = "id_back";
    // register info
    public final static String SI_REGISTER_USER = "id_username";
    public final static String SI_REGISTER_PASS1 = "id_pass1";
    public final static String SI_REGISTER_PASS2 = "id_pass2";

    // update pass info
    public final static String SI_UPDATE_PWD_OLD = "id_pass_old";
    public final static String SI_UPDATE_PWD_PASS1 = "id_pass1";
    public final static String SI_UPDATE_PWD_PASS2 = "id_pass2";

    public enum HintType{
        /**
         * show to android toast
         */
        Toast,
        /**
         * use the android alert dialog
         */
        Alert,
        /**
         * custom show
         */
        Custom
    }
}
