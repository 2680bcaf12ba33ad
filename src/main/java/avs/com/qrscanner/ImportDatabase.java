package avs.com.qrscanner;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class ImportDatabase {

    // Copies the bundled database from Splash.databaseInputStream to the file Splash.databaseFile
    public static void copyDataBase() {

        try {
            // Overwrites the file that Splash has just created through open() and close().
            OutputStream myOutput = new FileOutputStream(Splash.databaseFile);

            byte[] buffer = new byte[1024];
            int length;
            // Splash must set this stream before calling copyDataBase.
            InputStream myInput = Splash.databaseInputStream;
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }
            myInput.close();
            myOutput.flush();
            myOutput.close();
        } catch (Exception e) {
            // Removes the partial copy, so the next start copies the database again, and hands the
            // failure to Splash, which shows it.
            Splash.databaseFile.delete();
            throw new RuntimeException(e);
        }
    }
}
