package ir.lormevel.estefta;

/**
 * Shows the help text, on the same page as About.
 */
public class Help extends About {

    @Override
    protected int textId() {
        return R.string.help_text;
    }
}
