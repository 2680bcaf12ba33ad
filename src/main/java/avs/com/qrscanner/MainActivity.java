/*
 * Keeps the camera scanner running while this screen is in front and reacts to each decoded code.
 * handleResult checks three on/off settings in shared preferences to decide whether to save the
 * text with a timestamp through DBAdapter, vibrate and beep. It then always opens Detail with the
 * text. A button opens History.
 */
package avs.com.qrscanner;

import android.content.Intent;
import android.icu.text.SimpleDateFormat;
import android.icu.util.Calendar;
import android.icu.util.TimeZone;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import me.dm7.barcodescanner.zbar.Result;
import me.dm7.barcodescanner.zbar.ZBarScannerView;

public class MainActivity extends AppCompatActivity implements ZBarScannerView.ResultHandler {
    private ZBarScannerView mScannerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mScannerView = (ZBarScannerView) findViewById(R.id.scanner_view);
        findViewById(R.id.history_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, History.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The handler is set before startCamera so that a frame decoded at once can be delivered;
        // onResume runs after every pause, so both steps are redone whenever the screen returns.
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mScannerView.stopCamera();
    }

    @Override
    public void handleResult(Result result) {
        String text = result.getContents();

        // The three settings that Splash writes: history, vibration and scan sound.
        if (isOn("2131230844", "2131230845")) {
            // The same form as the date that ListViewAdapter shows.
            SimpleDateFormat dfDate_day = new SimpleDateFormat("E, yyyy/MM/dd HH:mm:ss");
            // Timestamps use the fixed GMT+05:30 zone whatever the device's zone is; for example,
            // 10:00:00 UTC is saved as 15:30:00.
            dfDate_day.setTimeZone(TimeZone.getTimeZone("GMT+05:30"));
            DBAdapter dbAdapter = new DBAdapter(this);
            dbAdapter.open();
            dbAdapter.insertRecord(text, dfDate_day.format(Calendar.getInstance().getTime()));
            dbAdapter.close();
        }
        if (isOn("2131230848", "2131230849")) {
            ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(200);
        }
        if (isOn("2131230846", "2131230847")) {
            new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 100).startTone(ToneGenerator.TONE_PROP_BEEP);
        }

        // Detail opens whatever the settings say, so turning all three off only skips saving and
        // the signals.
        Intent intent = new Intent(this, Detail.class);
        intent.putExtra("scanResult", text);
        startActivity(intent);
    }

    // A setting is on when its key holds "1".
    private boolean isOn(String prefsName, String key) {
        // A missing file or key gives null, and any value other than "1" (for example "0") fails
        // the comparison, so both count as off; calling equals on the literal keeps a null from
        // throwing.
        return "1".equals(getSharedPreferences(prefsName, MODE_PRIVATE).getString(key, null));
    }
}
