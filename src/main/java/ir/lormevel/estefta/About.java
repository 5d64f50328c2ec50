package ir.lormevel.estefta;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows the text about us for the "about" extra "us", and about the software for "software".
 */
public class About extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        Settings.setBackground(this);
        ((TextView) findViewById(R.id.txtAbout)).setText(textId());
    }

    /** The string shown on this screen. */
    protected int textId() {
        return "software".equals(getIntent().getStringExtra("about")) ? R.string.about_software : R.string.about_us;
    }
}
