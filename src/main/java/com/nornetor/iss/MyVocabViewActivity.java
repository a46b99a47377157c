/*
 * Lists the saved vocabulary words from a database cursor. A tap opens a detail screen at the
 * tapped list position, and a long press removes a word after a confirming dialog. The helper
 * opened in onCreate and the adapter's cursor last as long as the activity and are closed in
 * onDestroy. After a deletion, the same cursor is requeried so the list redraws in place.
 */
package com.nornetor.iss;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.nornetor.iss.db.DatabaseHelper;
import com.nornetor.iss.db.LessonVocabDBAdapter;

/**
 * The "My Vocab" list: saved words of lessons 1 to 10. A tap shows a word, a long press removes it.
 */
public class MyVocabViewActivity extends ListActivity implements View.OnClickListener, AdapterView.OnItemLongClickListener {
    /**
     * Opened in onCreate and closed in onDestroy. The delete dialog's callback also uses it, so it
     * must stay open while the list is on screen.
     */
    private DatabaseHelper dbHelper;
    private LessonVocabDBAdapter myVocabListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vocab_layout);

        dbHelper = new DatabaseHelper(this);
        dbHelper.openDatabase();

        // The same 1 to 10 range as MyVocabDetailsViewActivity, so list positions match.
        String[] from = new String[] {"textEnglish"};
        // from and to pair by index: the textEnglish column fills the vocab_item_title view in
        // each row.
        int[] to = new int[] { R.id.vocab_item_title };
        // The adapter keeps this cursor for its whole life. It is reached again through
        // getCursor() for requery and close.
        myVocabListAdapter = new LessonVocabDBAdapter(this, R.layout.vocab_item_layout,
                dbHelper.getMyVocabWordsBrief(1, 10), from, to);
        setListAdapter(myVocabListAdapter);
        getListView().setOnItemLongClickListener(this);

        Button button = (Button) this.findViewById(R.id.btnBack);
        button.setOnClickListener(this);

        // This is the My Vocab list already.
        button = (Button) this.findViewById(R.id.btnMyVocab);
        // INVISIBLE still keeps the button's space in the layout, unlike GONE.
        button.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onDestroy() {
        // The cursor is closed before the helper that produced it, and super.onDestroy runs last.
        myVocabListAdapter.getCursor().close();
        dbHelper.close();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnBack) {
            this.finish();
        }
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        Bundle bundle = new Bundle();
        // Only the list position is sent, not the row id, so the word shown depends on both
        // screens listing rows in the same order.
        bundle.putInt("listPosition", position);
        Intent i = new Intent(this, MyVocabDetailsViewActivity.class);
        // With CLEAR_TOP, if a detail screen is already in the back stack, the activities above it
        // are finished instead of stacking another copy.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtras(bundle);
        startActivity(i);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View v, int position, final long id) {
        TextView title = (TextView) v.findViewById(R.id.vocab_item_title);
        // The word is read from the pressed row's own title view, not from the cursor.
        String message = String.format("Remove \"%s\" from My Vocab?", title.getText());

        // setCancelable(false) stops Back from dismissing the dialog, so only Yes or No close it.
        new AlertDialog.Builder(this).setMessage(message).setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dbHelper.deleteMyVocabWord(id);
                // requery reruns the adapter's query on the same cursor, which drops the removed
                // row from the list.
                myVocabListAdapter.getCursor().requery();
            }

        }).setNegativeButton("No", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        }).show();
        // Returning true consumes the long press, so onListItemClick does not also fire for it.
        return true;
    }
}
