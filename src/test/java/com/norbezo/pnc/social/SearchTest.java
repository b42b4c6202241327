/*
 * Runs a search end to end. The first screen refuses an empty query, keeps a typed word in its
 * history, and starts the results screen with that word. The results screen, opened with that
 * intent, must list every post matching the word.
 */
package com.norbezo.pnc.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.norbezo.pnc.R;
import com.norbezo.pnc.TestServer;
import com.norbezo.pnc.activitys.SearchFirstActivity;
import com.norbezo.pnc.activitys.SearchSecondActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** F10: search history and hot words, then the posts found by a word. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void server() {
        TestServer.get();
    }

    @Test
    public void searchFindsPostsByWordAndKeepsHistory() {
        SearchFirstActivity first = Social.open(SearchFirstActivity.class);
        Social.click(first.findViewById(R.id.btn_search));
        // With an empty box, tapping search starts nothing.
        assertNull(Social.started(first));

        ((EditText) first.findViewById(R.id.et_search)).setText("手链");
        Social.click(first.findViewById(R.id.btn_search));
        Intent found = Social.startedIntent(first);
        assertEquals("手链", found.getStringExtra("word"));
        RecyclerView history = first.findViewById(R.id.rv_search);
        // A single search leaves exactly one history entry.
        assertEquals(1, history.getAdapter().getItemCount());

        SearchSecondActivity second = Social.open(SearchSecondActivity.class, found);
        RecyclerView results = second.findViewById(R.id.search_rv);
        // A post matches if its content (skipping absent or JSON-null content) or its designtype
        // contains the word. && binds tighter than ||, so the two checks are alternatives.
        int expected = Social.rows("userdynamics", p -> p.has("content") && !p.get("content").isJsonNull()
                && p.get("content").getAsString().contains("手链")
                || p.has("designtype") && p.get("designtype").getAsString().contains("手链")).size();
        TestServer.waitFor(() -> results.getAdapter().getItemCount() == expected);
        // Pins the seed data to two matches, so a run that finds none cannot pass.
        assertEquals(2, expected);
    }
}
