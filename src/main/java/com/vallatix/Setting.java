/*
 * Lets the user keep a list of URLs and pick one for HomeScreen to load. Valid entries are
 * appended to the space-separated "urllist" preference, and updateList rebuilds the ListView from
 * it with the newest entry first. Tapping an entry saves it as "durl" and closes the screen, and
 * HomeScreen's onResume then loads it. Clear all empties both keys.
 */
package com.vallatix;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Setting extends AppCompatActivity implements View.OnClickListener {
    CheckBox checkBox;
    EditText editText;
    ShareData shareData;
    ListView mLst;
    Button add;
    Button clear;
    String listdata;
    ArrayAdapter<String> adapter;
     @Override
     protected void onCreate(@Nullable Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         setContentView(R.layout.setting);
         Toolbar toolbar = findViewById(R.id.toolbar);
         setSupportActionBar(toolbar);
         getSupportActionBar().setDisplayHomeAsUpEnabled(true);

         shareData=new ShareData(this);
         editText = findViewById(R.id.txtview);
         mLst = findViewById(R.id.lst);
         add = findViewById(R.id.add);
         clear = findViewById(R.id.clearall);

         add.setOnClickListener(this);
         clear.setOnClickListener(this);

         mLst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
             @Override
             public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                 // Stores the tapped URL and returns; HomeScreen reads "durl" when it resumes.
                 String value = parent.getAdapter().getItem(position).toString();
                     shareData.SaveVal("durl",value);
                     finish();

             }
         });

         updateList();

     }

    @Override
    public void onClick(View view) {
         switch (view.getId()) {

             case R.id.add:
                 String val = editText.getText().toString();

                 // Checks run in order: empty, then whitespace, then URL format. Whitespace is
                 // refused because a space would split one entry into two in the stored list.
                 if (val.equalsIgnoreCase("")) {
                     Toast.makeText(this, "Please Enter Url.", Toast.LENGTH_SHORT).show();
                 }else if(containsWhiteSpace(val)){
                     Toast.makeText(this, "Remove space between text.", Toast.LENGTH_SHORT).show();
                 }else if(!checkUrl(val)){
                     Toast.makeText(this, "Url is not Valid.",Toast.LENGTH_SHORT).show();
                 }else{
                   // Each URL is stored followed by one space, so adding a and then b gives "a b
                   // ", which split(" ") turns back into [a, b]. Duplicate entries are not
                   // checked.
                   String olddata=shareData.getSharedVal("urllist");
                     if(olddata.equalsIgnoreCase("")){
                         shareData.SaveVal("urllist",val+" ");
                         updateList();
                     }else{
                         String mt=olddata+val+" ";
                         shareData.SaveVal("urllist",mt);
                         updateList();
 
                     }
                 }

                 break;
             case R.id.clearall:
                 // Clearing "durl" as well makes HomeScreen load the base site on its next resume.
                 shareData.SaveVal("urllist","");
                 shareData.SaveVal("durl","");
                 updateList();
                 finish();
                 break;
         }
     }

     /**
      * Returns true if any whitespace character, including tabs and newlines, appears anywhere in
      * the text.
      */
     public boolean containsWhiteSpace(String testCode) {
         Pattern pattern = Pattern.compile("\\s");
         Matcher matcher = pattern.matcher(testCode);
         return matcher.find();
     }

     public boolean checkUrl(String url) {

         Pattern patt = Pattern.compile("https?:\\/\\/(www\\.)?[-a-zA-Z0-9@:%._\\+~#=]{2,256}\\.[a-z]{2,6}\\b([-a-zA-Z0-9@:%_\\+.~#?&//=]*)");
         Matcher matcher = patt.matcher(url);
         return matcher.lookingAt();
     }


     @Override
     public boolean onOptionsItemSelected(MenuItem item) {
         switch (item.getItemId()) {
             case android.R.id.home:
                 // The toolbar up arrow closes the screen without changing the stored choice.
                 finish();
                 return true;

             default:
                 return super.onOptionsItemSelected(item);
         }
     }

     void updateList(){
         listdata=shareData.getSharedVal("urllist");

         // The empty check avoids one blank row, since "".split(" ") yields a single empty string.
         // Reversing puts the latest addition first.
         List<String> list = Arrays.asList(listdata.isEmpty() ? new String[0] : listdata.split(" "));
         Collections.reverse(list);
         String[]obj=list.toArray(new String[0]);
         if (mLst.getAdapter() == null) {
             adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, android.R.id.text1, obj);

         } else {


             adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, android.R.id.text1, obj);
         }
         // A fresh adapter replaces all rows with the list currently stored.
         mLst.setAdapter(adapter);
     }

}
