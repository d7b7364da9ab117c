/*
 * Main screen of a form-based data collection app. It shows a banner ad, makes the user accept a
 * licence screen, copies starter value lists and forms from the app assets into app-private
 * storage, and opens the other screens from buttons and list dialogs. Nearly every navigation
 * handler first checks two cached permission flags. If either is false it calls arrangepermissions
 * instead of navigating, so the user must tap again once access is granted. The flags are updated
 * in onRequestPermissionsResult, and the licence reply arrives through onActivityResult with
 * request code 0.
 */
package com.bridelia.datacollectionad.main;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.bridelia.datacollectionad.R;
import com.bridelia.datacollectionad.create.CreateForm1;
import com.bridelia.datacollectionad.create.DefineField3;
import com.bridelia.datacollectionad.create.Lists3;
import com.bridelia.datacollectionad.create.SelectForm;
import com.bridelia.datacollectionad.filemanager.Copyfiles;
import com.bridelia.datacollectionad.filemanager.Deletefiles;
import com.bridelia.datacollectionad.filemanager.ManageFiles;
import com.bridelia.datacollectionad.help.Help;
import com.bridelia.datacollectionad.reports.Reports;
import com.bridelia.datacollectionad.sessions.OpenForm;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MainActivity extends Activity  {

    /**
     * Separate preferences file that getpermission writes to. It is assigned in onCreate before
     * arrangepermissions runs, because getpermission would fail on a null editor otherwise.
     */
    private SharedPreferences permissionStatus;
    private AdView mAdView;

    /**
     * Intent extra key that carries the requested number of list values, as an int, from newlist
     * to DefineField3.
     */
    public static final String LIST_VALUES = "com.datacollection.main.LIST";
    /**
     * Extra key read by Help to choose a page; help3 sends "FileStruct" under it.
     */
    public static final String HELPFILE = "com.datacollection.HELP1";

    public static final String MEM = "com.datacollection.MEM";
    /**
     * Extra key that help1 sends with the value "Lic" to open the licence page in Help.
     */
    public static final String LICFILE = "com.datacollection.LICENSE";

    /**
     * Extra key sent to Lists3 by editlists, always with the value "0".
     */
    public static final String LIST_EDIT = "com.datacollection.main.LISTEDIT";
    SharedPreferences prefs;
    /**
     * Key under which the licence reply is stored in the default preferences; "Agreed" is the only
     * value that skips the licence screen.
     */
    String license = "license";
    /**
     * Cached permission state, false until arrangepermissions or a permission result sets it.
     * Every gated handler reads both flags.
     */
    boolean locationpermission = false;
    boolean writepermission = false;
    /**
     * Request codes passed to requestPermissions and compared in onRequestPermissionsResult to
     * tell which permission a result belongs to.
     */
    private static final int FINE_LOCATION_PERMISSION_CONSTANT = 30;
    private static final int WRITE_STORAGE_PERMISSION_CONSTANT = 32;
    String locmes="Location access permission is required so that you may collect georeferenced data.";
    String writemes="Write permission is necessary for storing your data. Collected data are stored only on this device.";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        mAdView = findViewById(R.id.dc1);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The licence screen is started only while no "Agreed" reply is stored. The copies below
        // are outside this if, so they run on every creation of the activity and overwrite any
        // earlier copies of these five files.
        if (!"Agreed".equals(prefs.getString(license, ""))) startActivityForResult(new Intent(this, Eula.class), 0);
            copy("countries", "Lists");
            copy("colours", "Lists");
            copy("Sample Form","Forms");
            copy("Forma","Forms");
            copy("ChineseForm","Forms");

        permissionStatus = getSharedPreferences("permissionStatus", MODE_PRIVATE);
        // Called after permissionStatus is assigned, because getpermission writes to it.
        arrangepermissions();
    }

    /**
     * Checks location first and write storage only once location is granted, so each pass asks for
     * at most one permission. After location is granted, write storage is requested on the next
     * pass, which the gated handlers trigger when tapped.
     */
    public void arrangepermissions() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locationpermission = true;
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                writepermission = true;
            } else {
                getpermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, WRITE_STORAGE_PERMISSION_CONSTANT, writemes);
            }
        } else {
            getpermission(this, Manifest.permission.ACCESS_FINE_LOCATION, FINE_LOCATION_PERMISSION_CONSTANT, locmes);
        }

    }

    /**
     * If the system says a rationale should be shown, the request is delayed until the user
     * presses OK on a dialog showing the given message. Otherwise the request is made at once.
     * Either way, the permission name is then stored as true in permissionStatus, which records
     * that a request was started, not that it was granted.
     */
    public void getpermission(final Activity activity, final String permission, final int constant, String permanent_rationale) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
            builder.setMessage(permanent_rationale);
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    ActivityCompat.requestPermissions(activity, new String[]{permission}, constant);
                    dialog.cancel();
                }
            });
            builder.show();
        } else {
            ActivityCompat.requestPermissions(MainActivity.this, new String[]{permission}, constant);
        }
        SharedPreferences.Editor editor = permissionStatus.edit();
        editor.putBoolean(permission, true);
        editor.commit();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[],int[] grantResults) {
        // A location result sets only the location flag from the first entry of grantResults. An
        // empty array, which the platform gives when the request is interrupted, counts as denied.
        if (requestCode==FINE_LOCATION_PERMISSION_CONSTANT) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                locationpermission = true;
                if (requestCode==WRITE_STORAGE_PERMISSION_CONSTANT) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        writepermission = true;
                    } else {
                        writepermission = false;
                    }
                }
            }else{
                locationpermission = false;
            }
        }else if (requestCode==WRITE_STORAGE_PERMISSION_CONSTANT) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                writepermission = true;
            }else{
                writepermission = false;
            }
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        // The help menu item opens the same list dialog as the helpmenu button.
        if (id == R.id.help1) {
            helpmenu();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Streams one asset into filesDir/dir_name/filename in 1024-byte chunks until read returns -1.
     * For example, copy("colours", "Lists") writes getFilesDir()/Lists/colours, truncating any
     * existing file of that name. mkdirs returns false when the folder already exists, and its
     * result is ignored.
     */
    public void copy(String filename, String dir_name){
        AssetManager assetManager = this.getAssets();

        InputStream in = null;
        OutputStream out = null;
        try {
            File directory = new File(this.getFilesDir() + File.separator + dir_name);
            directory.mkdirs();

            in = assetManager.open(filename);
            out = new FileOutputStream(directory + File.separator + filename);
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            in.close();
            out.flush();
            out.close();

        } catch (IOException e) {
            String text=e.toString();
            Toast toast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG);
            toast.show();
        }

    }

    /**
     * Gate pattern shared by the navigation handlers: start the screen only when both permissions
     * are cached as granted, or else run another permission pass and do nothing else.
     */
    public void openform(View view){
        if (locationpermission && writepermission) {
            Intent intent = new Intent(this, OpenForm.class);
            startActivity(intent);
        } else {
            arrangepermissions();
        }
    }

    public void createform(View view){
        if (locationpermission && writepermission) {
            Intent intent=new Intent(this, CreateForm1.class);
            startActivity(intent);
        } else {
            arrangepermissions();
        }
    }

    public void reports(View view){
        if (locationpermission && writepermission) {
            Intent intent = new Intent(this, Reports.class);
            startActivity(intent);
        } else {
            arrangepermissions();
        }
    }

    public void managefiles(View view){
        if (locationpermission && writepermission) {
            // The dialog passes the tapped row as which, so the order of these labels must match
            // the index checks in onClick below.
            String[] names= {"Edit Forms","Edit Value Lists","Delete Files","Copy files to external memory", "Copy files to app memory","Where files are stored" };

            // setup the alert builder
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setInverseBackgroundForced(true);
            builder.setItems(names, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (which==0){
                        editforms();
                    }else if (which==1){
                        editlists();
                    }else if (which==2){
                        delete();
                    }else if (which==3){
                        copytosdcard();
                    }else if (which==4){
                        copytomemory();
                    }else if (which==5){
                        where();
                    }
                }
            });
            // create and show the alert dialog
            AlertDialog dialog = builder.create();
            dialog.show();
        } else {
            arrangepermissions();
        }
    }

    /**
     * Closes only this activity; no state is saved.
     */
    public void exit(View view){
        finish();
    }
    /**
     * Opens the web-map page screen; reached from the fourth help menu entry.
     */
    public void myapps(){
        Intent intent = new Intent(this, MyApps.class);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // "Agreed" is stored under the "license" key and the starter files are copied again. Any
        // other reply, or none, from the licence (request 0) closes the activity; a list screen
        // (request 1) that returns nothing is ignored.
        if (data == null || data.getExtras() == null) {
            if (requestCode == 0) finish();
        } else if (data.getExtras().containsKey("com.example.datacollection.RESULTS")) {
            // The licence screen returns its reply under this key; any reply other than "Agreed"
            // closes the activity.
            final String reply = data.getStringExtra("com.example.datacollection.RESULTS");
            if (reply.equals("Agreed")) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString(license, reply);
                editor.commit();
                // The starter files are copied again right after the licence is accepted.
                copy("countries", "Lists");
                copy("colours", "Lists");
                copy("Sample Form", "Forms");
                copy("Forma","Forms");
                copy("ChineseForm", "Forms");
            }else{
                finish();
            }
        }else if (data.getExtras().containsKey("com.example.create.DATA")) {

        }
    }

    /**
     * Starts Deletefiles behind the same permission gate; reached from the third file-management
     * entry.
     */
    public void delete(){
        if (locationpermission && writepermission) {
            Intent intent = new Intent(this, Deletefiles.class);
            startActivity(intent);
        } else {
            arrangepermissions();
        }
    }

    public void editforms(){
        if (locationpermission && writepermission) {
            Intent intent = new Intent(this, SelectForm.class);
            startActivity(intent);
        } else {
            arrangepermissions();
        }
    }

    public void editlists() {
        if (locationpermission && writepermission) {
            Intent intent = new Intent(this, Lists3.class);
            // Lists3 receives "0" under LIST_EDIT.
            intent.putExtra(LIST_EDIT, "0");
            startActivity(intent);
        } else {
            arrangepermissions();
        }
    }

    /**
     * Copyfiles reads ManageFiles.MEM to choose the copy direction; this entry sends "internal", the next
     * sends "sdcard".
     */
    public void copytosdcard() {
        if (locationpermission && writepermission) {
            Intent intent = new Intent(this, Copyfiles.class);
            intent.putExtra(ManageFiles.MEM, "internal");
            startActivity(intent);
        } else {
            arrangepermissions();
        }
    }

    /**
     * Mirror of copytosdcard that sends "sdcard" under ManageFiles.MEM.
     */
    public void copytomemory() {
        if (locationpermission && writepermission) {
            Intent intent = new Intent(this, Copyfiles.class);
            intent.putExtra(ManageFiles.MEM, "sdcard");
            startActivity(intent);
        } else {
            arrangepermissions();
        }
    }

    /**
     * Asks for a count of list values and starts DefineField3 with request code 1. Invalid input
     * reopens the same prompt through a recursive call, so the user stays in the prompt until a
     * valid number is entered or Cancel is pressed.
     */
    public void newlist(final View view){

        // setup panel
        LinearLayout line= new LinearLayout(this);
        line.setOrientation(LinearLayout.VERTICAL);
        final EditText input = new EditText(this);
        // A numeric keyboard without the signed flag, so a minus sign is normally not typed; the
        // num > 0 check below still refuses zero.
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        line.addView(input);

        // setup the alert builder
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Input number of values in new list.");
        builder.setInverseBackgroundForced(true);

        builder.setView(line);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (input.getText().toString().length()>0) {
                    int num;
                    // A number too long for an int is refused like zero.
                    try { num = Integer.parseInt(input.getText().toString()); } catch (NumberFormatException e) { num = 0; }
                    // For example, "12" parses to 12 and DefineField3 receives 12 under
                    // LIST_VALUES. "0" fails this test, shows the toast and opens a fresh prompt.
                    if (num > 0) {
                        Intent intent = new Intent(MainActivity.this, DefineField3.class);
                        intent.putExtra(LIST_VALUES, num);
                        startActivityForResult(intent, 1);
                    } else {
                        Toast toast = Toast.makeText(getApplicationContext(), "Input a number larger than zero.", Toast.LENGTH_LONG);
                        toast.show();
                        newlist(view);
                    }
                }else{
                    Toast toast = Toast.makeText(getApplicationContext(), "Input a number larger than zero.", Toast.LENGTH_LONG);
                    toast.show();
                    newlist(view);
                }
            }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });

        // create and show the alert dialog
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Shows both storage locations as text: the app-private files folder and a DataCollection
     * folder at the root of external storage. Only the external one can be opened with the neutral
     * button.
     */
    public void where(){
        File theDirInt = new File(this.getFilesDir() + File.separator );
        final File theDirExt = new File(Environment.getExternalStorageDirectory() + File.separator + "DataCollection" + File.separator );
        TextView text = new TextView(this);
        text.setTextSize(17);
        text.setText("# App Memory which is not accessible by other applications (unless your device is rooted) is located at:\n\n"+ theDirInt.toString()+"\n\n"+"# In the physical or emulated SD Card directory located at:\n\n"+ theDirExt.toString());
        LinearLayout line= new LinearLayout(this);
        line.setOrientation(LinearLayout.VERTICAL);
        line.addView(text);
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setMessage("Files are stored in:");
        alert.setInverseBackgroundForced(true);
        alert.setView(line);

        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }});
        alert.setNeutralButton("Open directory", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                openf(theDirExt);
            }});
        alert.create().show();
    }
    /**
     * Builds a Uri straight from the path string, with no scheme, and asks for any app that views
     * the "resource/folder" type. If none is installed, startActivity throws
     * ActivityNotFoundException, which becomes a toast. This handler has the same permission gate
     * as the others.
     */
    public void openf(File path){
        if (locationpermission && writepermission) {
            try {
                Uri selectedUri = Uri.parse(path.toString());
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(selectedUri, "resource/folder");
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast toast = Toast.makeText(getApplicationContext(), "It seems that there is no file browser installed in your system", Toast.LENGTH_LONG);
                toast.show();
            }
        } else {
            arrangepermissions();
        }
    }

    /**
     * Each help entry opens Help with a different extra: LICFILE "Lic" here, none in help2, and
     * HELPFILE "FileStruct" in help3.
     */
    public void help1(){
        Intent intent1=new Intent(this, Help.class);
        intent1.putExtra(LICFILE, "Lic");
        startActivity(intent1);
    }

    public void help2(){
        Intent intent2=new Intent(this, Help.class);
        startActivity(intent2);
    }
    public void help3(){
        Intent intent3=new Intent(this, Help.class);
        intent3.putExtra(HELPFILE, "FileStruct");
        startActivity(intent3);
    }

    /**
     * View-taking overload for use as a layout click handler; it delegates to the menu version.
     */
    public void helpmenu(View view){
        helpmenu();
    }

    public void helpmenu(){
        // Row positions 0 to 3 map, in this order, to help1, help2, help3 and myapps in onClick
        // below.
        String[] names= {"About - License","Application main functions","Files Storage and Sharing","Mapping & Data Applications"};
        // setup the alert builder
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setInverseBackgroundForced(true);
        builder.setItems(names, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (which==0){
                    help1();
                }
                else if (which==1){
                    help2();
                }else if (which==2){
                    help3();
                }else if (which==3){
                    myapps();
                }
            }
        });
        // create and show the alert dialog
        AlertDialog dialog = builder.create();
        dialog.show();

    }
}
