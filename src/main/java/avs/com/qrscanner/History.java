/*
 * Lists the scan history: onCreate opens the database, setData reads every row not flagged deleted
 * into History_detail objects and closes the database, and ListViewAdapter shows that list.
 * Tapping a row opens Detail with the row's name under the key scanResult. The back arrow and the
 * system back button both go through showAD, which shows the interstitial ad when one is loaded
 * and then finishes the activity.
 */
package avs.com.qrscanner;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class History extends AppCompatActivity {
    TextView name_history;
    LinearLayout history_back;
    private ListViewAdapter adapter;
    private ArrayList<History_detail> stringArrayList;
    DBAdapter dbAdapter;
    private TextView date;
    private String MY_PREFS_NAME;
    private ListView history_list;
    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);

        dbAdapter = new DBAdapter(this);
        // open has to come before setData, which queries through this adapter and then closes it.
        dbAdapter.open();


        history_list = (ListView) findViewById(R.id.history_list);
        history_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(getApplicationContext(), Detail.class);
                Bundle bundle = new Bundle();
                // i indexes stringArrayList, the same list object the adapter shows, so the tapped
                // row and the name passed along match even after deletions.
                bundle.putString("scanResult", stringArrayList.get(i).getName().toString());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });


        setData();

        // The adapter keeps this very list, so removals it makes also change what the click
        // listener reads.
        adapter = new ListViewAdapter(History.this, R.layout.list, stringArrayList);
        history_list.setAdapter(adapter);

    }

    private void setData() {

        stringArrayList = new ArrayList<History_detail>();
        Cursor c = dbAdapter.getselect();
        // Column 1 is read as the name and column 2 as the date; the loop runs exactly getCount
        // times, so zero rows give an empty list.
        c.moveToFirst();
        for (int j = 0; j < c.getCount(); j++) {
            History_detail history_detail = new History_detail();
            history_detail.setName(c.getString(1));
            history_detail.setDate(c.getString(2));
            stringArrayList.add(history_detail);
            c.moveToNext();
        }
        c.close();
        dbAdapter.close();


        name_history = (TextView) findViewById(R.id.name_history);

        history_back = (LinearLayout) findViewById(R.id.history_back);
        history_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showAD();

                finish();

            }
        });


        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        String restoredText = prefs.getString("scanResult", null);
        if (restoredText != null) {
            prefs.getString("scanResult", "No name defined");
        }

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        // Once an interstitial is closed, a new one is requested, so a later back press can show
        // an ad again.
        mInterstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                AdRequest adRequest = new AdRequest.Builder().build();
                mInterstitialAd.loadAd(adRequest);

            }
        });


        AdView mAdView = (AdView) findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
        // The same request object loads both the banner and the first interstitial.
        mInterstitialAd.loadAd(adRequest);


    }

    @Override
    public void onBackPressed() {
        // Back goes through showAD, which finishes the activity itself.
        showAD();
    }


    public void showAD() {
        // If no ad has loaded yet, the activity finishes without one.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
        finish();
    }
}
