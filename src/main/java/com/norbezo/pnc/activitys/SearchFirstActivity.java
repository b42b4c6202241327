/*
 * Keeps a search history in the "search_history" preferences file as a JSON list of strings, and
 * shows it in a RecyclerView above a group of hot-term views. The search button, the clear button
 * and the adapter all share one in-memory list. Each change to that list is written back as JSON
 * with commit and then followed by notifyDataSetChanged. Every way of searching, whether typed,
 * tapped in the history or tapped in the hot group, opens SearchSecondActivity with the term in
 * the "word" extra.
 */
package com.norbezo.pnc.activitys;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norbezo.pnc.R;
import com.norbezo.pnc.utils.StatusBarUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class SearchFirstActivity extends AppCompatActivity {
    private RecyclerView rvSearch;
    private EditText etSearch;
    private ImageView btnSearch, btnClose;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    private String word;
    private MyAdapter adapter;
    /**
     * The newest term sits at index 0, and the adapter reads this same instance by position.
     */
    private List<String> list;
    private TextView btnClear;
    private LinearLayout hot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_first);
        StatusBarUtils.setColor(this, Color.parseColor("#F9DB61"));
        sp = getSharedPreferences("search_history", MODE_PRIVATE);
        editor = sp.edit();
        initView();
    }


    private void initView() {
        etSearch = findViewById(R.id.et_search);
        btnSearch = findViewById(R.id.btn_search);
        // With no saved value the JSON is null, so Gson returns null and the check below puts an
        // empty list in its place.
        String json = sp.getString("search_history", null);
        list = new Gson().fromJson(json, new TypeToken<List<String>>() {
        }.getType());
        if (list == null) {
            list = new ArrayList<>();
        }
        adapter = new MyAdapter();
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String history = etSearch.getText().toString();
                if (!history.isEmpty()) {
                    // btnClear is assigned further down in initView, and that is enough because
                    // clicks run only after initView has returned.
                    btnClear.setVisibility(View.VISIBLE);
                    // A repeated term is moved to the front rather than added twice. Matching is
                    // exact String equality, so "Cat" and "cat" are kept as separate entries.
                    if (list.contains(history)) {
                        list.remove(history);
                        list.add(0, history);
                    } else {
                        list.add(0, etSearch.getText().toString());
                    }
                    Intent i = new Intent(SearchFirstActivity.this, SearchSecondActivity.class);
                    i.putExtra("word", etSearch.getText().toString());
                    startActivity(i);
                }
                // Drops one entry from the end whenever the list holds 10 or more. With 9 saved
                // terms, a new one makes 10, the oldest is dropped, and 9 remain.
                if (list.size() >= 10) {
                    list.remove(list.size() - 1);
                }
                // This runs even when the input was empty, so the saved JSON is rewritten on every
                // click.
                editor.putString("search_history", new Gson().toJson(list));
                editor.commit();
                adapter.notifyDataSetChanged();
            }
        });
        rvSearch = findViewById(R.id.rv_search);
        rvSearch.setLayoutManager(new LinearLayoutManager(this));
        rvSearch.setAdapter(adapter);
        btnClear = findViewById(R.id.btn_clear);
        // Hides the clear button when nothing was restored; a later non-empty search shows it
        // again.
        if (list.isEmpty()) {
            btnClear.setVisibility(View.GONE);
        }
        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears every key in this preferences file and then empties the shared list, so
                // the saved history and the shown history both end up empty.
                editor.clear();
                editor.commit();
                list.clear();
                adapter.notifyDataSetChanged();
                btnClear.setVisibility(View.GONE);
            }
        });
        btnClose = findViewById(R.id.btn_close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        hot = findViewById(R.id.hot);
        // Each child of the hot group is cast to TextView on click, so every child must be a
        // TextView, and its text becomes the search term.
        for (int i = 0; i < hot.getChildCount(); i++) {
            hot.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(SearchFirstActivity.this, SearchSecondActivity.class);
                    i.putExtra("word", ((TextView) v).getText().toString());
                    startActivity(i);
                }
            });
        }
    }

    /**
     * Draws the activity's list, one row per term with a delete icon, and holds no data of its
     * own.
     */
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new MyAdapter.ViewHolder(LayoutInflater.from(SearchFirstActivity.this).inflate(R.layout.item_search, viewGroup, false));

        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int i) {
            viewHolder.tvContent.setText(list.get(i));
            viewHolder.btnDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes by the position captured at bind time. The full notifyDataSetChanged
                    // that follows rebinds the rows, which gives each listener a current position.
                    list.remove(i);
                    editor.putString("search_history", new Gson().toJson(list));
                    editor.commit();
                    notifyDataSetChanged();
                }
            });
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(SearchFirstActivity.this, SearchSecondActivity.class);
                    // Sends the row's displayed text, which equals list.get(i) as of the last
                    // bind.
                    i.putExtra("word", viewHolder.tvContent.getText());
                    startActivity(i);
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }


        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView tvContent;
            ImageView btnDel;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                tvContent = itemView.findViewById(R.id.tv_content);
                btnDel = itemView.findViewById(R.id.btn_del);

            }
        }
    }
}
