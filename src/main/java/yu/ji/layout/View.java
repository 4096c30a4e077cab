package yu.ji.layout;

public class View {

    /**
     * Inner class, so each instance needs an enclosing View instance.
     */
    public class ViewInstance extends View {
        public void click(android.view.View.OnClickListener listener) {
        }
    }

}
