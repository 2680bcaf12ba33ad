/*
 * Shows History_detail entries in rows of R.layout.list, each with a name, a date and a delete
 * icon, and reuses row views through a ViewHolder kept in the view's tag. Pressing the delete icon
 * flags the entry as deleted in the database by its date, removes it from the list shared with
 * History, and redraws.
 */
package avs.com.qrscanner;

import android.content.Context;
import android.icu.text.SimpleDateFormat;
import android.icu.util.Calendar;
import android.icu.util.TimeZone;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class ListViewAdapter extends ArrayAdapter<History_detail> {
    private History activity;
    private List<History_detail> history_list;

    public ListViewAdapter(History context, int textViewResourceId, List<History_detail> objects) {
        super(context, textViewResourceId, objects);
        this.activity = context;
        this.history_list = objects;


    }

    @Override
    public int getCount() {
        return history_list.size();
    }

    @Override
    public History_detail getItem(int position) {
        return history_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an item's id changes when an item above it is removed.
        return position;
    }

    private String text;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final ViewHolder holder;
        // A row is inflated only when no recycled view is given; otherwise its holder comes back
        // from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name_history.setText(getItem(position).getName().toString());
        holder.date.setText(getItem(position).getDate().toString());

        // The tag holds this row's position and is read back in the click to pick the entry whose
        // date gets flagged.
        holder.iv_delete.setTag(position);
        holder.iv_delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                DBAdapter dbAdapter = new DBAdapter(getContext());
                dbAdapter.open();
                // Every row with the same date is flagged, and the cursor from deletehistory is
                // closed right after moving it has run the update.
                dbAdapter.deletehistory(history_list.get(Integer.parseInt(holder.iv_delete.getTag().toString())).getDate().toString()).close();

                // Removing from history_list also changes History's list, since both hold the same
                // object.
                history_list.remove(position);
                notifyDataSetChanged();
                dbAdapter.close();
            }
        });
        return convertView;
    }


    private class ViewHolder {
        private TextView name_history;
        ImageView iv_delete;
        TextView date;

        public ViewHolder(View v) {

            name_history = (TextView) v.findViewById(R.id.name_history);
            iv_delete = (ImageView) v.findViewById(R.id.iv_delete);
            date = (TextView) v.findViewById(R.id.date);
            // Fills the date field with the current time in GMT+05:30, formatted like weekday,
            // yyyy/MM/dd HH:mm:ss; getView overwrites it with the entry's date whenever it binds
            // the row.
            SimpleDateFormat dfDate_day = new SimpleDateFormat("E, yyyy/MM/dd HH:mm:ss");
            Calendar c = Calendar.getInstance();

            dfDate_day.setTimeZone(TimeZone.getTimeZone("GMT+05:30"));
            String data = dfDate_day.format(c.getTime());
            date.setText(data);



        }
    }
}
