package ir.lormevel.estefta;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * Sets what every screen and adapter reads from the default SharedPreferences: setting_theme (0
 * light, 1 dark), setting_font (0 AdobeArabic, 1 Gandom, 2 Samim, 3 Shabnam), setting_font_size
 * (sp) and setting_font_space (tenths added to the line height). MainActivity was finished when
 * this screen opened, so saving starts it again.
 */
public class Settings extends Activity {
    SharedPreferences shp;
    RadioGroup rgTheme, rgFont;
    NumberPicker npFontSize, npFontSpace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setBackground(this);
        shp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // The radio buttons stand in the order of the stored values.
        rgTheme = (RadioGroup) findViewById(R.id.rgTheme);
        ((RadioButton) rgTheme.getChildAt(shp.getInt("setting_theme", 0))).setChecked(true);
        rgFont = (RadioGroup) findViewById(R.id.rgFont);
        ((RadioButton) rgFont.getChildAt(shp.getInt("setting_font", 1))).setChecked(true);

        npFontSize = (NumberPicker) findViewById(R.id.npFontSize);
        npFontSize.setMinValue(10);
        npFontSize.setMaxValue(40);
        npFontSize.setValue(shp.getInt("setting_font_size", 20));
        npFontSpace = (NumberPicker) findViewById(R.id.npFontSpace);
        npFontSpace.setMinValue(0);
        npFontSpace.setMaxValue(10);
        npFontSpace.setValue(shp.getInt("setting_font_space", 1));

        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shp.edit()
                        .putInt("setting_theme", rgTheme.indexOfChild(findViewById(rgTheme.getCheckedRadioButtonId())))
                        .putInt("setting_font", rgFont.indexOfChild(findViewById(rgFont.getCheckedRadioButtonId())))
                        .putInt("setting_font_size", npFontSize.getValue())
                        .putInt("setting_font_space", npFontSpace.getValue())
                        .apply();
                startActivity(new Intent(Settings.this, MainActivity.class));
                finish();
            }
        });
    }

    /**
     * Sets the background of the screen's rlBack for the stored theme: backrepeat for 0,
     * backrepeat_dark for 1; as on the other screens, any other value keeps the layout's own.
     */
    static void setBackground(Activity activity) {
        int theme = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).getInt("setting_theme", 0);
        if (theme == 0) {
            activity.findViewById(R.id.rlBack).setBackgroundResource(R.drawable.backrepeat);
        } else if (theme == 1) {
            activity.findViewById(R.id.rlBack).setBackgroundResource(R.drawable.backrepeat_dark);
        }
    }
}
