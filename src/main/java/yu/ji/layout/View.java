/*
 * Declares View with an inner ViewInstance whose click method has an empty body.
 */
package yu.ji.layout;

public class View {

    public class ViewInstance extends View {
        public void click(android.view.View.OnClickListener listener) {
        }
    }

}
