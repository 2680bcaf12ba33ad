package avs.com.qrscanner;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class ImportDatabase {

    // Copies the bundled database from Splash.databaseInputStream1 into the app's database directory
    public static void copyDataBase() {

        try {
            // Overwrites the file that Splash has just created through open() and close().
            OutputStream myOutput = new FileOutputStream("/data/data/avs.com.qrscanner/databases/history");

            byte[] buffer = new byte[1024];
            int length;
            // Splash must set this stream before calling copyDataBase.
            InputStream myInput = Splash.databaseInputStream1;
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }
            myInput.close();
            myOutput.flush();
            myOutput.close();
        } catch (Exception e) {
        }
    }
}
