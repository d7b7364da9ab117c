/*
 * Runs one data-collection session for a chosen form: it builds an input table from the form file,
 * creates a new session file and appends one line per completed record. onCreate takes the form
 * path and storage choice from the intent. readfile parses the form and builds a question row and
 * an answer row per field, and a uniquely named session file is then created with a header line of
 * column names. next reads the answer rows back in table order, check enforces required fields,
 * save appends the line, and clear resets the inputs. When the form asks for GPS, geo keeps the
 * latest longitude, latitude and accuracy in fields that next appends to each record.
 */
package com.bridelia.datacollectionad.sessions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.bridelia.datacollectionad.R;
import com.bridelia.datacollectionad.help.Help;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

public class StartSession extends Activity {

	public final static String FORM = "com.example.session.FORM";

	Date date, dategps;
	File sessionfile;
	/**
	 * Header text shown above the table, built from the form's first line with each "|"-separated
	 * piece on its own line.
	 */
	String header = " ";
	String name;
	/**
	 * True from the first location fix until the GPS provider is disabled; it decides when the
	 * status label turns green.
	 */
	boolean gps = false;
	/**
	 * One String[5] per question line of the form, once the form's own first line has been
	 * removed. The parts are label, extra text, type, requirement, and either a length or a list
	 * file path.
	 */
	ArrayList<String[]> fields = new ArrayList<String[]>();
	TableLayout  table;
	/**
	 * Column names written as the session file's first line: the question labels, then TIME, then
	 * three GPS columns when GPS is on.
	 */
	String[] fieldnames;
	TextView textview42;
	TextView textView041, textgps;
	Location currentlocation = null;
	LocationListener locationListener;

	/**
	 * Number of the record being entered; it is shown on screen and goes up after each successful
	 * save.
	 */
	int rec = 1;
	String path, memory;
	int g = 0;
	ArrayList<String> ar;
	/**
	 * AC, LO and LA hold the latest accuracy, longitude and latitude as strings, or "|" when no
	 * location is known.
	 */
	String AC;
	String LO;
	String LA;
	/**
	 * The form's GPS flag; "true" makes readfile call geo() and makes next() add three GPS values
	 * to each record.
	 */
	String geor;
	String TIM;
	int s;
	/**
	 * Count of rows added to the table, question and answer rows alike; next() and clear() walk
	 * this many children.
	 */
	int maxid = 0;
	
	
	
	

	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start_session);
		// Starts the Mobile Ads SDK; nothing is done when initialization completes.
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {

			}
		});
		
		
		AC = "|";
		TIM = "|";
		LO = "|";
		LA = "|";
		Intent intent = getIntent();
		// Index 0 is the form path and index 1 the storage choice, in the order OpenForm sends
		// them.
		path = intent.getStringArrayExtra(OpenForm.SELECTED_FORM)[0];
		memory = intent.getStringArrayExtra(OpenForm.SELECTED_FORM)[1];
		textgps = findViewById(R.id.textgps);
		textgps.setText(" ");
		
		// A minute-resolution stamp that is appended to the form name to build the session file
		// name.
		SimpleDateFormat sdf = new SimpleDateFormat("-yyMMddHHmm");
		date = new Date();
		String d = sdf.format(date);
		readfile();
		// readfile finishes the activity when the form can't be read; returning here avoids using
		// the unset name and field names.
		if (isFinishing()) return;
		// External storage is used only when it was chosen and is mounted. Otherwise the session
		// goes to the app's internal Sessions folder. In both cases the folder is created first if
		// it is missing.
		if (memory.equals("external")&& Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			
			File exstorage = new File(Environment.getExternalStorageDirectory()+ File.separator + "/DataCollection/Sessions");
			 
			if (!exstorage.exists()){
				exstorage.mkdirs();
				sessionfile = new File(exstorage + File.separator + name + d);
			
			}else {
				sessionfile = new File(exstorage + File.separator + name + d );
			}
		}
		
		else{
			File internalstorage = new File(getFilesDir() + File.separator + "Sessions");
			
			if (!internalstorage.exists()){
				internalstorage.mkdirs();
				sessionfile = new File(internalstorage + File.separator + name + d);
			}else {
				sessionfile = new File(internalstorage + File.separator + name + d );
			}
		}
		
		
		
		
		
		
		// Append a numeric suffix until the session file name is unused
		boolean b = false;
		int r = 1;
		// Example: if name-stamp exists, name-stamp-1 is tried, then name-stamp-2, and so on until
		// one is free; if the plain name is free it is kept.
		while (b==false){
			
			if (sessionfile.exists()){
				File newfile = new File(sessionfile + "-" + Integer.toString(r));
				
				if (newfile.exists())
				{
					r = r + 1;
				}else{
					sessionfile=newfile;
					b = true;
					
				}

			}
			
			else{
				b=true;
				
			}
			
		}
		
		
		
		
		// Writes the column names as the file's first line, creating or truncating the file.
		save(fieldnames, false);
		
		
		
		
		
		
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// GPS updates started in geo() end with the screen.
		if (locationListener != null)
			((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.start_session, menu);
		return true;
	}
	
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Handle presses on the action bar items
	    switch (item.getItemId()) {
	    
	    case R.id.finish:
	    	finish();
	        return true;
	    
	    default:
	        return super.onOptionsItemSelected(item);
	    }
	}

	public void help1(){
		Intent i = new Intent(this, Help.class);
		startActivity(i);
	}
	
	/**
	 * Parses the form at path, then sets the title and header and builds the table. Each line is
	 * split on "¬" into at most five parts, and any part a line lacks stays null.
	 */
	public void readfile(){
		ArrayList<String> names = new ArrayList<String>();
		
		StringTokenizer st;
		String line;
		String token; 
		
		try {
			BufferedReader reader = new BufferedReader(new FileReader(path));
			while((line = reader.readLine())!=null )
			{
				
				// StringTokenizer treats adjacent "¬" separators as one, so an empty part is
				// dropped and the parts after it move one place left.
				st = new StringTokenizer(line, "¬");
				String field[] = new String[5]; 
				for (int i =0; i < 5; i++ )	
					{
					if (st.hasMoreElements()) {

						token = st.nextElement().toString();
						field[i] = token;
					}
					}
				
				
				// The first token of every line, including the form's own first line, goes into
				// the list of column names.
				names.add(field[0]);
		
				
					fields.add(field);
				
				
				
				
				
			}
			
			names.add("TIME");
			// The second part of the first line decides whether the three GPS columns are added.
			if (fields.get(0)[1].equals("true")){
				names.add("GPS_LO");
				names.add("GPS_LA");
				names.add("GPS_ACCURACY");
			}
			
			
			
			
			
			
			// Drops the form name, which came from the first line, so only question labels come
			// before TIME.
			names.remove(0);
			fieldnames = names.toArray(new String[names.size()]);
			
			
			reader.close();
		} catch (IOException e) {

			String error = e.toString();
			Toast.makeText(getApplicationContext(), error, Toast.LENGTH_LONG).show();
			// A form that can't be read closes the session screen.
			finish();
			return;
		}
		// On the first line, part 0 is the form name, part 1 the GPS flag and part 2 the header
		// text. That line is then removed, so fields index i matches question i.
		name = fields.get(0)[0];
		geor = fields.get(0)[1];
		String h = fields.get(0)[2];
		fields.remove(0);

		if (geor.equals("true")){
			geo();
			textgps.setText("GPS is not ready");
			textgps.setBackgroundColor(Color.RED);
			textgps.setTextColor(Color.WHITE);
		}
		// A header of " " means there is none; otherwise each "|"-separated piece is shown on its
		// own line.
		if (!h.equals(" ")){
			StringTokenizer st2 = new StringTokenizer(h, "|");

			while (st2.hasMoreElements()) {

				token = st2.nextElement().toString();
				header = header + "\n " + token;
			}
		}
		
		setTitle(name);
		textview42 = findViewById(R.id.textView42);
		textview42.setTextSize(17);
		textview42.setText("Record # " + rec);
		
		textView041 = findViewById(R.id.textView041);
		textView041.setTextSize(17);
		textView041.setText(header);
		TableRow.LayoutParams params = new TableRow.LayoutParams();
		
		
		table = findViewById(R.id.table41);
		table.setColumnShrinkable(0, true);
		
		for ( int i = 0;  i < fields.size(); i++){
        	String req = "";
        	// Required questions are marked with an asterisk after the label.
        	if (fields.get(i)[3].equals("notnull")){req = " *";}
        	
			TableRow rows = new TableRow(this);
			String q;
			// Part 1, unless it is " ", holds extra lines for the question text, split on "|".
			if (!fields.get(i)[1].equals(" ")){
				q = "\n  " + fields.get(i)[0]+ req;
				StringTokenizer st2 = new StringTokenizer(fields.get(i)[1], "|");
				
				
				while (st2.hasMoreElements()){
					
					token = st2.nextElement().toString();
					q = q + "\n " + token;
				}
			
			}else{
        	q = "\n  " + fields.get(i)[0] + req;}
        	TextView tw = new TextView(this);
        	
        	tw.setText(q);
        	tw.setTextSize(17);
        	tw.setTypeface(null, Typeface.ITALIC);
        	
        	
        	
        	tw.setLayoutParams(params);
        	rows.addView(tw);
        	
        	
        	// Question rows get ids above 10000; answer rows use the field index
        	rows.setId(10001+i);
        	
        	table.addView(rows);
			maxid = maxid + 1;
        	TableRow row = new TableRow(this);
        	
        	// Part 2 picks the input widget. Each of the four types below adds one answer row
        	// whose id is i, while the question row above uses 10001+i.
        	if (fields.get(i)[2].equals("text")){
        		
        		EditText ed1 = new EditText(this);
        		
        	    ed1.setSingleLine();
        	    // Part 4 is either "default" or a number used as the maximum length; for example,
        	    // "5" limits the input to five characters.
        	    if (!fields.get(i)[4].equals("default")){
        	    	
				    InputFilter[] FilterArray = new InputFilter[1];
				    FilterArray[0] = new InputFilter.LengthFilter(Integer.parseInt(fields.get(i)[4]));
				    ed1.setFilters(FilterArray);
        	    	ed1.setHint("Input at most " + fields.get(i)[4] + " characters                 ");
        	    }else{
        	    	ed1.setHint("                                                              ");
        	    }
        		ed1.setTextColor(Color.BLUE);
				row.addView(ed1);
				row.setId(i);
				row.setBackgroundResource(R.drawable.rect);
				table.addView(row);
				maxid = maxid + 1;
        	}
        	
        	else if (fields.get(i)[2].equals("number")){
        		
        		EditText ed1 = new EditText(this);
        		
        		
        		ed1.setInputType(InputType.TYPE_CLASS_NUMBER);
        		if (!fields.get(i)[4].equals("default")){
        			
        			InputFilter[] FilterArray = new InputFilter[1];
				    FilterArray[0] = new InputFilter.LengthFilter(Integer.parseInt(fields.get(i)[4]));
				    ed1.setFilters(FilterArray);
				    
					ed1.setHint("Input at most " + fields.get(i)[4] + " digits                 ");
        		}else{
        			ed1.setHint("                                                              ");
        		}
        		ed1.setTextColor(Color.BLUE);
        		
				row.addView(ed1);
				row.setId(i);
				row.setBackgroundResource(R.drawable.rect);
				table.addView(row);
				maxid = maxid + 1;}
        	
        	else if (fields.get(i)[2].equals("checkbox")){
				
				
				// A checkbox answer is always recorded as true or false, so it never counts as
				// missing.
				CheckBox checkbox = new CheckBox(this);
        		row.addView(checkbox);
        		row.setId(i);
        		row.setBackgroundResource(R.drawable.rect);
        		
				
				table.addView(row);
				maxid = maxid + 1;
				
			}
        	
        	else if (fields.get(i)[2].equals("list")){
        		Spinner s = new Spinner(this);
				
				// Part 4 is the path of a file with one choice per line; adapt puts a blank first
				// choice so nothing is preselected.
				s.setAdapter (adapt(fields.get(i)[4]));
				row.addView(s);
				row.setId(i);
				row.setBackgroundResource(R.drawable.rect);
				table.addView(row);
				maxid = maxid + 1;
				
				
			}
        	
        	else if (fields.get(i)[2].equals("rlist")){
        		
        		
				RadioGroup radiogroup = new RadioGroup(this);
				
				// listvalues puts " " at index 0, so buttons are made from index 1 on and each
				// button id equals its list index. ar always holds that blank, so the row is
				// always added, even with no buttons.
				ar = listvalues(fields.get(i)[4]);
				
				
				int s = ar.size();
				

				if (s > 0){
				for (int r = 1; r < s; r++){
					RadioButton radioButton = new RadioButton(this);
					radioButton.setId(r);
					radioButton.setText(ar.get(r));
					radioButton.setTextSize(17);
					
					radiogroup.addView(radioButton);
				}
				row.addView(radiogroup);
				row.setId(i);
				row.setBackgroundResource(R.drawable.rect);
				table.addView(row);
				maxid = maxid + 1;
						
				}
        	}
        	
        	
        	
		}
	}
		
		
		
		/**
		 * Builds spinner choices from a file with one choice per line and a long blank string
		 * first; next() stores that blank as "|". On a read error it shows a toast and keeps the
		 * choices read so far.
		 */
		public ArrayAdapter<String> adapt(String source){
			
			String line;
			ArrayList<String> ar = new ArrayList<String>();
			ar.add("                                                                  ");
			
			try {
				BufferedReader reader = new BufferedReader(new FileReader(source));
				
				
				
				while((line = reader.readLine())!=null)
				{
					ar.add(line);
				}
				reader.close();
			} catch (IOException e) {

				String error = e.toString();
				Toast.makeText(getApplicationContext(), error, Toast.LENGTH_LONG).show();
				
			}
			
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
													android.R.layout.simple_spinner_item, ar);
														
			return adapter;
		}
	
		/**
		 * Reads a choice file the same way as adapt but returns the plain list with " " first, for
		 * radio lists.
		 */
		public ArrayList<String> listvalues(String source){
			
			String line;
			File f = new File(source);
			ArrayList<String> ar = new ArrayList<String>();
			ar.add(" ");
			
			try {
				BufferedReader reader = new BufferedReader(new FileReader(f));
				
				
				
				while((line = reader.readLine())!=null)
				{
					ar.add(line);
				}
				reader.close();
			} catch (IOException e) {

				String error = e.toString();
				Toast.makeText(getApplicationContext(), error, Toast.LENGTH_LONG).show();
				
			}
			
			return ar;
		}


		


/**
 * Starts GPS updates when that provider is enabled and seeds the location fields from the last
 * known location of any provider. Each new fix replaces AC, LO and LA, and the first fix turns the
 * status label green. Disabling the provider turns the label red again until the next fix.
 */
public void geo(){
		
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		
		if (isGPSEnabled){
			locationListener = new LocationListener() {
			    public void onLocationChanged(Location location) {
			      currentlocation = location;
			      if (gps==false){
			    	  textgps.setText("GPS is ready");
			    	  textgps.setBackgroundColor(Color.GREEN);
			    	  textgps.setTextColor(Color.WHITE);
			      }
			      gps = true;
			      AC = Float.toString(currentlocation.getAccuracy());
			      LO = Double.toString(currentlocation.getLongitude());
			      LA = Double.toString(currentlocation.getLatitude());
			    }

			    public void onProviderDisabled(String provider){
			      gps = false;
			      textgps.setText("GPS is not ready");
			      textgps.setBackgroundColor(Color.RED);
				  textgps.setTextColor(Color.WHITE);
			    }

			    public void onProviderEnabled(String provider){
			    	
			    	// No fix has arrived yet; onLocationChanged shows ready with the first one.
			    	if (gps==false){
			    	  textgps.setText("GPS is not ready");
			    	  textgps.setBackgroundColor(Color.RED);
			    	  textgps.setTextColor(Color.WHITE);
			    	}
			      
			    }
			    public void onStatusChanged(String provider, int status,
			      Bundle extras){
			    }
			  };
			  // A minimum time and distance of zero ask for every fix the provider delivers.
			  locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);

			  if (LocationManager.GPS_PROVIDER.equals(null)
			    && !LocationManager.NETWORK_PROVIDER.equals(null)) {
			   locationManager.requestLocationUpdates(
			     LocationManager.NETWORK_PROVIDER, 0, 0,
			     locationListener);
			  }
			  List<String> matchingProviders = locationManager.getAllProviders();

			  // Keeps the last non-null known location over all providers
			  Location bestResult = null;
			  for (String provider : matchingProviders) {
			   Location location = locationManager
			     .getLastKnownLocation(provider);
			   if (location != null) {
			    bestResult = location;
			   }
			  }
			  // With a cached location the values can be used right away, though the label stays
			  // red until a live fix arrives; without one they all stay "|".
			  if (bestResult != null) {
			   currentlocation = bestResult;
			   AC = Float.toString(currentlocation.getAccuracy());
			   SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
				dategps = new Date(currentlocation.getTime());
				TIM = sdf.format(date);
			      LO = Double.toString(currentlocation.getLongitude());
			      LA = Double.toString(currentlocation.getLatitude());
			  }
			  
			  
			 else{
			 
			
			 AC = "|";
			 TIM = "|";
			 LO = "|";
			 LA = "|";
			 textgps.setText("GPS is not ready");
			 textgps.setBackgroundColor(Color.RED);
	    	  textgps.setTextColor(Color.WHITE);
			  }
			  
		}else if(isGPSEnabled== false){
			textgps.setText("GPS is not ready");
	    	  textgps.setBackgroundColor(Color.RED);
	    	  textgps.setTextColor(Color.WHITE);
			}
			
			 
			
			
			
			
			
			



		
	}




/**
 * Reads one answer per field in table order, writes the record if all required answers are
 * present, then clears the inputs for the next record once it is written.
 */
public void next(View view){
	
	
	
	ArrayList<String> answers = new ArrayList<String>();
	// y counts the answer rows seen so far, which maps each answer row back to its field index;
	// question rows, with ids above 10000, are skipped.
	int y=-1;
	
	for (int i =0; i < maxid; i++){
        
        TableRow r = (TableRow) table.getChildAt(i);
        if (r.getId()<10000){
        	y = y + 1;
        	if (fields.get(y)[2].equals("list")){
        	Spinner s1 = (Spinner) r.getChildAt(0);
        	String answer = s1.getSelectedItem().toString();
        	// The spinner's blank first choice is stored as "|", meaning no answer.
        	if (answer.equals("                                                                  ")){answer = "|";}
        	
        	answers.add(answer);
        	}
        	
        	else if (fields.get(y)[2].equals("rlist")){
        		RadioGroup radiogroup = (RadioGroup) r.getChildAt(0);
        		int id = radiogroup.getCheckedRadioButtonId();
        		// -1 means nothing is checked, since the real buttons have ids from 1 up.
        		if (id < 1){
        			answers.add("|");
        		}else {
        		RadioButton checked = radiogroup.findViewById(id);
        		answers.add(checked.getText().toString());
        	}}
        	
        	else if (fields.get(y)[2].equals("text")||fields.get(y)[2].equals("number")){
        		EditText ed = (EditText) r.getChildAt(0);
        		String answer = ed.getText().toString();
        		
        		// Empty text is stored as "|" so the column still gets a value.
        		if (answer.length()< 1){answer = "|";}
        		answers.add(answer);
        		}
        		
        		else if (fields.get(y)[2].equals("checkbox")){
        			CheckBox c1 = (CheckBox) r.getChildAt(0);
        			
        			
        			if (c1.isChecked()){String answer = "true";
        			answers.add(answer);}
        			else {String answer = "false";
        			answers.add(answer);}
        		}
        		
        		
        		
        	}
        		
        }
	
	SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
	String time = sdf1.format(new Date());
	// Answers fill indexes 0 to fields.size()-1 in field order, so check() can line them up with
	// fields; the time and GPS values come after them.
	answers.add(time);
	if (geor.equals("true")){
		answers.add(LO);
		answers.add(LA);
		answers.add(AC);
	}
	String[] array = answers.toArray(new String[answers.size()]);
	
	boolean b =  check(array);
	// The inputs are cleared and the counter raised only after the line is written, so a failed
	// write keeps the entered answers.
	if (b==true){if (save(array, true)){
	clear(table);
	rec = rec + 1;
	textview42.setText("Record # "+ rec);
	}}else{
		Toast.makeText(getApplicationContext(),
				   "You have to answer all the required questions to proceed", Toast.LENGTH_LONG).show();
		
	}
	
	
	
	
	
	
	
	
	
	
	
	
	
}



/**
 * Returns false if any required field (part 3 is "notnull") has "|" or an empty string as its
 * answer, or " " for a list. It reads only the first fields.size() entries, which next() fills in
 * field order. For example, a required text left empty becomes "|" and fails.
 */
public boolean check(String[] arr){
	boolean b = true;
	for (int i = 0; i < fields.size(); i++){
		if ((fields.get(i)[3].equals("notnull")&&(arr[i].equals("|")||arr[i].length()<1))||(fields.get(i)[3].equals("notnull")&&fields.get(i)[2].equals("list")&&arr[i].equals(" "))){
			b = false;
		}
	}
	return b;
}

/**
 * With b false the file is created or truncated, which is used for the header; with b true one
 * line is appended. An answer containing "¬" would split into extra columns when read back.
 * Returns false, after a toast, when the file can't be written.
 */
public boolean save(String[] answ, boolean b){
	
	
	if (b==false){
	try {
		BufferedWriter writer = new BufferedWriter(new FileWriter(sessionfile));
		
		// Values are joined with "¬", the same separator readfile splits the form on.
		writer.write(answ[0]);
		for (int j = 1; j < answ.length; j++){
			writer.append("¬"+answ[j]);
		}
		writer.newLine();
		
		writer.flush();
		
		writer.close();
	} catch (IOException e) {
		String error = e.toString();
		Toast.makeText(getApplicationContext(), error, Toast.LENGTH_LONG).show();
		return false;
	}}
	
	else{
		try {
			BufferedWriter writer = new BufferedWriter(new FileWriter(sessionfile, true));
			writer.append(answ[0]);
			for (int j = 1; j < answ.length; j++){
				writer.append("¬"+answ[j]);
			}
			writer.newLine();
			
			writer.flush();
			
			writer.close();
		} catch (IOException e) {
			String error = e.toString();
			Toast.makeText(getApplicationContext(), error, Toast.LENGTH_LONG).show();
			return false;
		}}
	return true;
}



/**
 * Resets every answer row using the same row walk as next(): spinners go back to the blank first
 * choice, text is emptied, checkboxes are unchecked and radio groups are cleared.
 */
public void clear(View view){
	

	int y = -1;
	
	
	for (int i =0; i < maxid; i++){
        
        TableRow r = (TableRow) table.getChildAt(i);
        if (r.getId()<10000){
        	y = y + 1;
        	if (fields.get(y)[2].equals("list")){
        	Spinner s1 = (Spinner) r.getChildAt(0);
        	s1.setSelection(0);
        	}
        	
        	else if(fields.get(y)[2].equals("text")||fields.get(y)[2].equals("number")){
        		EditText tw = (EditText) r.getChildAt(0);
        		tw.setText("");
        		
        	}
        	else if (fields.get(y)[2].equals("checkbox")){
        		CheckBox cb = (CheckBox) r.getChildAt(0);
        		cb.setChecked(false);
        	}
        	else if (fields.get(y)[2].equals("rlist")){
        	RadioGroup radiogroup = (RadioGroup) r.getChildAt(0);
        	radiogroup.clearCheck();
        	}
        	}

}
}



/**
 * Closes the session screen; lines already saved stay in the session file.
 */
public void finishr(View view){
	finish();
}
}
