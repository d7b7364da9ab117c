package com.bridelia.datacollectionad.reports;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.bridelia.datacollectionad.R;
import com.bridelia.datacollectionad.help.Help;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Lists session files as radio buttons and either exports the chosen one as an HTML or CSV report
 * or opens it for viewing.
 */
public class Reports extends Activity {

	ArrayList<String> paths=new ArrayList<String>();
	ArrayList<String> labels=new ArrayList<String>();
	String[] labelarray;

	RadioGroup radiogroup;
	String sessionpath;
	String reportpath;
	static final String SELECTED_SESSION = "reports.Reports.SESSION";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reports);

		// listFiles returns null for a missing folder, so the loop below runs only after the
		// exists check.
		File internalstorage=new File( getFilesDir()+File.separator+"Sessions");
		File files[] = internalstorage.listFiles(); 
		radiogroup=findViewById(R.id.radioGroup3311);

		//list sessions to allow to select 1
		if (internalstorage.exists())
		{
			for (int i =0; i < files.length; i++)
			{
				if(files[i].isFile())
				{
					// paths holds full paths and labels the display labels. Both grow together,
					// so index i means the same session in each.
					paths.add(files[i].toString());
					labels.add(files[i].getName()+" (app memory)");
				}
			}
		}

		//list sessions from external sd to allow to select 1
		File exstorage=new File( Environment.getExternalStorageDirectory()+File.separator+"/DataCollection/Sessions");
		// Sessions in external storage are appended after the app-memory ones, keeping the two
		// lists aligned.
		File exfiles[] = exstorage.listFiles(); 	

		if (exstorage.exists())
		{
			for (int i =0; i < exfiles.length; i++)
			{
				if(exfiles[i].isFile())
				{
					paths.add(exfiles[i].toString());
					labels.add(exfiles[i].getName());
				}
			}
		}

			// With no session files no buttons are added, and any choice later gets -1 and a
			// toast.
			int count=paths.size();

			if (count>0)//if there is at least one file, this will populate the UI
			{

				labelarray=new String[count];

				labels.toArray(labelarray);

				for (int i=0; i<count; i++)
				{
					RadioButton radio=new RadioButton(this);
					// The button id equals the list index, and the handlers below use the checked
					// id to index paths. getCheckedRadioButtonId returns -1 when nothing is
					// checked.
					radio.setId(i);
					radio.setText(labelarray[i]);
					radio.setTextSize(17);
					radiogroup.addView(radio);
				}
			}


	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.reports, menu);
		return true;
	}

	//this allows us to use the options menu
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		// Handle item selection
		switch (item.getItemId()) 
		{	
		case R.id.finish: //when finish pressed, the activity is closed
			this.finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	public void help1()
	{
		Intent intent = new Intent(this, Help.class);
		startActivity(intent);
	}

	//to view report
	public void viewreport(View view)
	{

		int checked=radiogroup.getCheckedRadioButtonId();

		if (checked==-1)//if no session selected, it gives error
		{
			Toast.makeText(getApplicationContext(), "Select one session to view or create a report", Toast.LENGTH_LONG).show();
		}

		else		
		{


			// The checked id is the index of the session's full path in paths.
			sessionpath=paths.get(checked);

			viewrecords();

		}
	}

	public void viewrecords()
	{
		Intent intent = new Intent(this, OutputReport.class);

		intent.putExtra(SELECTED_SESSION, sessionpath);
		startActivity(intent);
	}

	//to view statistics
	public void viewstatistics() 
	{
		Intent intent= new Intent(this, Viewstats.class);

		intent.putExtra(SELECTED_SESSION, sessionpath);
		startActivity(intent);
	}

	public void outputreport(View view)
	{

		int checked=radiogroup.getCheckedRadioButtonId();
		if (checked==-1) //if no session selected, it gives error
		{
			Toast.makeText(getApplicationContext(), "Select one session", Toast.LENGTH_LONG).show();

		}

		else //create report
		{


			sessionpath=labelarray[checked];
			final CharSequence[] items = {"CSV text file", "HTML file"}; //options to report
			// Checked by default, so reports go to external storage unless the user unticks it.
			final CheckBox check=new CheckBox(this); //lets the user choose where to store the report
			check.setText("Store report in physical or emulated SD Card if available");
			check.setChecked(true);
			LinearLayout lay = new LinearLayout(this);
			lay.setOrientation(LinearLayout.VERTICAL);
			lay.addView(check);
			AlertDialog.Builder builder = new AlertDialog.Builder(this); //building a dialog box asking for option to report
			builder.setTitle("Select a file type");
			builder.setInverseBackgroundForced(true); //ensure dialog boxes with correct style	
			builder.setView(lay);



			builder.setItems(items, new DialogInterface.OnClickListener() { //this method defines what to do when an option is selected
				public void onClick(DialogInterface dialog, int item) 
				{

					// reportpath must be set before htmlout or csvout run, since both build the
					// output path from it. mkdirs also creates missing parent folders.
					if (check.isChecked())
					{
						@SuppressWarnings("deprecation")
						File k=new File( Environment.getExternalStorageDirectory()+File.separator+"/DataCollection/Reports");
						if (!k.exists())
						{
							k.mkdirs();
						}
						reportpath=k.toString();
					}

					else
					{
						File k=new File( getFilesDir()+File.separator+"Reports");
						if (!k.exists())
						{
							k.mkdirs();
						}
						reportpath=k.toString();
					}

					// item is the index into items: 0 means CSV and 1 means HTML.
					if (item==1) //when option selected is html, it will execute the code on [this.htmlout()]
					{
						htmlout();
					}

					else if(item==0) //when option selected is csv, it will execute the code on [this.csvout()]
					{
						csvout();
					}

				}
			});
			AlertDialog alert = builder.create();
			alert.show(); //dialog shown

		}


	}

	/**
	 * Writes "<session name>.html" into reportpath and overwrites any file of that name. The
	 * source path comes from paths via the checked id.
	 */
	public void htmlout()
	{
		int selectedRadioButtonID = radiogroup.getCheckedRadioButtonId(); //get radio button id
		File sfile=new File(paths.get(selectedRadioButtonID)); //get path of the radiobutton that is selected
		String rname=sfile.getName();
		File r=new File( reportpath +File.separator+ rname+".html"); //set the path and name of the file to create

		try (BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(r));
			BufferedReader bufferedReader = new BufferedReader(new FileReader(sfile))) {
			String line;

			//string with html styles, content and structure
			bufferedWriter.write("<html><head><meta charset='UTF-8'>");
			bufferedWriter.newLine();
			bufferedWriter.write("<!--<Session report created by Data Collection Android application>-->");
			bufferedWriter.newLine();
			bufferedWriter.write("<title>"+sfile.getName()+" Report</title></head><body>");
			bufferedWriter.newLine();
			bufferedWriter.write("<table border='1'>");
			bufferedWriter.newLine();
			while((line=bufferedReader.readLine()) != null) //go through the session file to get all information to create the report
			{
				bufferedWriter.write("<tr>");
				bufferedWriter.newLine();
				StringTokenizer st = new StringTokenizer(line,"\u00AC");
				while (st.hasMoreElements())
				{
					bufferedWriter.write("<td>");
					bufferedWriter.newLine();
					String token = st.nextElement().toString();
					if(token.equals("|"))
					{
						bufferedWriter.write("\t");
					}
					else
					{
						bufferedWriter.write(TextUtils.htmlEncode(token));
					}
					bufferedWriter.write("</td>");
					bufferedWriter.newLine();
				}
				bufferedWriter.write("</tr>");
				bufferedWriter.newLine();
			}
			bufferedWriter.write("</table>");
			bufferedWriter.newLine();
			bufferedWriter.write("</body></html>");
			bufferedWriter.newLine();
			bufferedWriter.flush();
		}
		catch (IOException ex) //error handle
		{
			Toast.makeText(getApplicationContext(), ex.toString(), Toast.LENGTH_LONG).show();
			return;
		}
		Toast.makeText(getApplicationContext(), "Report file has been created. "+r.toString(), Toast.LENGTH_LONG).show();//inform to user that a report has been created
	}

	/**
	 * Writes "<session name>.csv". Every piece is followed by a comma, so "a¬b" becomes "a,b,"
	 * with a trailing comma, and "|" becomes " ,". Pieces are written unquoted.
	 */
	public void csvout()
	{
		int selectedRadioButtonID = radiogroup.getCheckedRadioButtonId();
		File sfile=new File(paths.get(selectedRadioButtonID));
		String rname=sfile.getName();
		File r=new File( reportpath +File.separator+ rname+".csv" );

		try (BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(r));
			BufferedReader bufferedReader = new BufferedReader(new FileReader(sfile))) {

			String line;

			while((line=bufferedReader.readLine()) != null)
			{
				StringTokenizer st = new StringTokenizer(line,"\u00AC");
				while (st.hasMoreElements())
				{
					String token=st.nextElement().toString();
					if(token.equals("|"))
					{
						bufferedWriter.write(" ,");
					}
					else
					{
						bufferedWriter.write(token+",");
					}
				}
				bufferedWriter.newLine();
			}
			bufferedWriter.flush();
		}
		catch( IOException e )
		{
			Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
			return;
		}
		Toast.makeText(getApplicationContext(), "Report file has been created. "+r.toString(), Toast.LENGTH_LONG).show();

	}
}
