/*
 * Shows a home screen that fetches developer notes from a web service and offers links to
 * bookmarks, the app's store page and a website. onCreate checks the active network; when it is
 * connected it starts LoadNotes, otherwise it shows a dialog that can open the system Wi-Fi
 * picker. LoadNotes shows the dialog held in the shared progress field and posts to serverURL on a
 * background thread. Back on the UI thread it parses the JSON reply into notes, binds that list
 * through developeradapter and dismisses progress. The three public methods that take a View can
 * serve as click handlers.
 */
package xplore.quran;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HOME extends Activity {


    /**
     * Replaced by a fresh list on each successful reply; if the fetch fails it keeps its earlier
     * contents, initially empty, so the list shows no rows.
     */
    private ArrayList<developer> notes = new ArrayList<developer>();

    /**
     * Created in onPreExecute and dismissed in onPostExecute, so it refers to a live dialog only
     * while a LoadNotes task is running.
     */
    ProgressDialog progress;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.home);


        // Only the active network is checked. A null result means there is no network, and a
        // network that exists but is not connected gets the same dialog as the null case.
        ConnectivityManager conMgr = (ConnectivityManager) getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();

        if (activeNetwork != null) {
            if (activeNetwork.isConnected()) {
                	// serverURL is set by an instance field initializer, so it already has its
                	// value when onCreate runs, even though it is declared further down.
                	new LoadNotes().execute(serverURL);
            }
            else
            {

                // The dialog asks the user to join Wi-Fi. Its OK button opens the system network
                // picker and then cancels the dialog, while its cancel button only closes it.
                final Dialog dialog = new Dialog(HOME.this);
                dialog.setContentView(R.layout.wifidialogue);
                dialog.setTitle("Developer's Notes");
                TextView message=(TextView) dialog.findViewById(R.id.text);
                message.setText("Connect your Wifi to get Developer's notes");

                ImageView image = (ImageView) dialog.findViewById(R.id.image);
                image.setImageResource(R.drawable.notes);

                Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
                dialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent myIntent = new Intent(android.net.wifi.WifiManager.ACTION_PICK_WIFI_NETWORK);
                        startActivity(myIntent);

                        dialog.cancel();
                    }
                });


                Button cancel = (Button) dialog.findViewById(R.id.cancel);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dialog.cancel();
                    }
                });
                dialog.show();
            }
        }
        else
        {

            // Same dialog as in the not-connected branch, built again for the case where there is
            // no active network at all.
            final Dialog dialog = new Dialog(HOME.this);
            dialog.setContentView(R.layout.wifidialogue);
            dialog.setTitle("Developer's Notes");
            TextView message=(TextView) dialog.findViewById(R.id.text);
            message.setText("Connect your Wifi to get Developer's notes");

            ImageView image = (ImageView) dialog.findViewById(R.id.image);
            image.setImageResource(R.drawable.notes);

            Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
            dialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent myIntent = new Intent(android.net.wifi.WifiManager.ACTION_PICK_WIFI_NETWORK);
                    startActivity(myIntent);

                    dialog.cancel();
                }
            });

            Button cancel = (Button) dialog.findViewById(R.id.cancel);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.cancel();
                }
            });
            dialog.show();

        }
    }


	/**
	 * Opens the bookmark list screen.
	 */
	public void view_bookmarks(View view){
		
		Intent intent=new Intent(this, my_bookmarks.class);
		startActivity(intent);
	}
	
	public void rateus(View view)
	{
		
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse("market://details?id="+getPackageName()));
		try {
		startActivity(i);	
		} catch (ActivityNotFoundException e) {
			// startActivity throws ActivityNotFoundException when nothing can handle the intent; a
			// toast is shown instead of a crash.
			Toast.makeText(this, "No app found to open this", Toast.LENGTH_SHORT).show();
		}
	}
	
	public void visitus(View view)
	{
		 // Opens the site in whatever app handles http views.
		 Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.notes-app.example/"));
	    startActivity(browserIntent);	
	
}
    String serverURL = "http://notes-app.example/contact_services/get_developer.php";
    /**
     * onPreExecute shows progress. doInBackground then stores the raw reply in Content or records
     * a failure message in Error. onPostExecute parses the reply and displays it on the UI thread,
     * reading Content and Error only after the background step has finished.
     */
    public class LoadNotes extends AsyncTask<String, Void, Void> {

        private String Content;
        private String Error = null;
        /**
         * Body written in the POST; it is empty, so the request carries no parameters.
         */
        String data = "";
        int sizeData = 0;

        @Override
        protected void onPreExecute() {
            //Start Progress Dialog (Message)

            progress=new ProgressDialog(HOME.this);
            progress.setMessage("Loading Developer's Notes");
            progress.show();

        }

        // Call after onPreExecute method
        protected Void doInBackground(String... urls) {

                    /************ Make POST Call To Web Server *****************************************/
            BufferedReader reader = null;

            // Send data
            try {
                // Defined URL  where to send data
                URL url = new URL(urls[0]);

                // Send POST data request
                URLConnection conn = url.openConnection();
                // Enabling output makes an HTTP URLConnection send a POST, and the empty data
                // string is written as its body.
                conn.setDoOutput(true);
                OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
                wr.write( data );
                wr.flush();
                wr.close();

                // Get the server response
                reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                // Lines are joined without separators, which a JSON reply tolerates.
                StringBuilder sb = new StringBuilder();
                String line = null;

                // Read Server Response
                while ((line = reader.readLine()) != null) {
                    // Append server response in string
                    sb.append(line);
                }

                // Append Server Response To Content String
                Content = sb.toString();
            } catch (Exception ex) {
                // A bad URL, a network failure or an HTTP error status thrown by getInputStream
                // ends up here. Only the message is kept, and onPostExecute skips parsing when it
                // is set.
                Error = ex.getMessage();
            } finally {
                try {
                    // Any exception from closing is ignored, including the one raised when reader
                    // was never opened.
                    reader.close();
                } catch (Exception ex) {
                }
            }





            return null;
        }

        protected void onPostExecute(Void unused) {




            // Parsing runs only when the fetch succeeded. The adapter below is set either way.
            if (Error==null)
            {


                try {
                    // The reply must be a JSON array of objects with title, description and date
                    // strings. A missing key throws JSONException, which stops the loop and keeps
                    // the notes already added.
                    JSONArray  data= new JSONArray(Content);

                      notes =new ArrayList<developer>();

                    for (int i = 0; i < data.length(); i++) {
                        JSONObject obj = data.getJSONObject(i);

                        developer d = new developer();

                        d.title=obj.getString("title");

                        d.desc=obj.getString("description");

                        // Timestamp.valueOf needs the date as yyyy-[m]m-[d]d hh:mm:ss[.f...]. It
                        // is then reformatted as MM-dd-yyyy for display.
                        java.sql.Timestamp ts  =
                                java.sql.Timestamp.valueOf(obj.getString("date"));

                        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy");
                        String formattedDate = sdf.format(ts);
                        d.date=formattedDate;
                        notes.add(d);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            // The list is bound and the progress dialog dismissed whether or not the fetch
            // succeeded.
            ListView lv = (ListView) findViewById(android.R.id.list);
            developeradapter la = new developeradapter(HOME.this.getApplicationContext(), notes);
            lv.setAdapter(la);
            progress.dismiss();
        }
    }



}
