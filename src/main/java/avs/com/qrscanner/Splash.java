/*
 * Starts the app: it stores "1" under each of three preference keys that is still unset, copies
 * the bundled history database from assets when no database file exists yet, and after one second
 * opens MainActivity with a fade. The copy runs through the static databaseInputStream and
 * databaseFile fields, which have to be set before ImportDatabase.copyDataBase is called. A failed
 * copy is shown as a toast, and the app still goes on to MainActivity.
 */
package avs.com.qrscanner;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;

public class Splash extends AppCompatActivity {
    int counter = 1;
    private static int SPLASH_TIME_OUT = 2000;
    private Handler guiThread;
    private Runnable updateTask;

    public static InputStream databaseInputStream;

    /** The history database file that the context names, which ImportDatabase.copyDataBase overwrites. */
    public static File databaseFile;

    DBAdapter dba;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);


        // Each of the three blocks writes its default only when the key is missing, so a value
        // already stored is left as it is.
        SharedPreferences prefs1 = getSharedPreferences("2131230846", MODE_PRIVATE);
        String restoredText1 = prefs1.getString("2131230847", null);
        if (restoredText1 == null) {
            SharedPreferences.Editor editor_scan = getSharedPreferences("2131230846", MODE_PRIVATE).edit();
            editor_scan.putString("2131230847", "1");
            editor_scan.apply();
        }


        //scan vibration

        SharedPreferences prefs2 = getSharedPreferences("2131230848", MODE_PRIVATE);
        String restoredText2 = prefs2.getString("2131230849", null);
        if (restoredText2 == null) {
            SharedPreferences.Editor editor_vibration = getSharedPreferences("2131230848", MODE_PRIVATE).edit();
            editor_vibration.putString("2131230849", "1");
            editor_vibration.apply();
        }




        SharedPreferences prefs = getSharedPreferences("2131230844", MODE_PRIVATE);
        String restoredText = prefs.getString("2131230845", null);
        if (restoredText == null) {
            SharedPreferences.Editor editor_history = getSharedPreferences("2131230844", MODE_PRIVATE).edit();
            editor_history.putString("2131230845", "1");
            editor_history.apply();
        }


        dba = new DBAdapter(this);

        // Copy the bundled database on first start
        try {

            // ImportDatabase writes to this same file.
            databaseFile = getDatabasePath("history");
            // The check runs on every start, so the copy happens only while the file is missing.
            if (!databaseFile.exists()) {
                try {
                    // Opening and closing through the helper first creates the database file, so
                    // its folder exists before the copy overwrites it.
                    dba.open();
                    dba.close();
                    System.out.println("copying database .... ");
                    databaseInputStream = getAssets().open("history");
                    ImportDatabase.copyDataBase();


                } catch (IOException e2) {
                    // An asset that cannot be opened is only logged, while the RuntimeException
                    // from a failed copy reaches the outer catch and its toast.
                    e2.printStackTrace();
                }
            }

        } catch (Exception e) {
            Toast.makeText(Splash.this, e.toString(), Toast.LENGTH_SHORT).show();
        }


        initThreading();
        // Waits one second on the main thread before changeImage runs.
        guiThread.postDelayed(updateTask, 1000);


    }

    private void initThreading() {
        this.guiThread = new Handler();
        this.updateTask = new Runnable() {
            public void run() {
                Splash.this.changeImage();
            }
        };
    }

    private void changeImage() {
        this.counter++;
        // counter starts at 1 and the task is posted once, so the first run reaches 2 and leaves
        // the splash.
        if (this.counter == 2) {
            Intent mainint = new Intent(this, MainActivity.class);
            startActivity(mainint);
            finish();
            setActivityAnimation(Splash.this, R.anim.fade_in, R.anim.fade_out);
        }
    }

    public static void setActivityAnimation(Activity activity, int in, int out) {
        try {
            // The transition is looked up by reflection and any failure is ignored, so the screen
            // change still happens, just without the animation.
            Method method = Activity.class.getMethod("overridePendingTransition", int.class, int.class);
            method.invoke(activity, in, out);
        } catch (Exception e) {
        }
    }
}
