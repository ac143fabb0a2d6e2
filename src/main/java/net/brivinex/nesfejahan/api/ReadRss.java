/*
 * Fetches an RSS document from the given address on AsyncTask's background thread and turns every
 * item element's title, link, description and pubDate into a FeedItem. On the main thread it puts
 * a linear layout and a FeedAdapter on the RecyclerView. A fetch or parse failure is stored in
 * error rather than thrown, so onPostExecute shows its message as a toast and still sets an
 * adapter over whatever was collected. Tapping a row starts an ACTION_VIEW intent for that item's
 * link.
 */
package net.brivinex.nesfejahan.api;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import net.brivinex.nesfejahan.R;

/**
 * Reads an RSS feed off the main thread, then shows its items in the given RecyclerView; a tap on
 * an item opens its link.
 */
public class ReadRss extends AsyncTask<Void, Void, List<ReadRss.FeedItem>> {

    private Context context;
    private RecyclerView recyclerView;
    private String address;
    /**
     * Only doInBackground sets this and only onPostExecute reads it, and AsyncTask runs
     * onPostExecute after doInBackground returns.
     */
    private Exception error;

    public ReadRss(Context context, RecyclerView recyclerView, String address) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.address = address;
    }

    @Override
    protected List<FeedItem> doInBackground(Void... voids) {
        List<FeedItem> feedItems = new ArrayList<>();
        // try-with-resources closes the stream whether parsing succeeds or throws.
        try (InputStream in = new URL(address).openStream()) {
            // getElementsByTagName searches the whole document, so item elements at any depth
            // become rows.
            NodeList items = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
                    .getElementsByTagName("item");
            for (int i = 0; i < items.getLength(); i++) {
                Element item = (Element) items.item(i);
                feedItems.add(new FeedItem(text(item, "title"), text(item, "link"),
                        text(item, "description"), text(item, "pubDate")));
            }
        } catch (Exception e) {
            // The list is still returned after a failure. If the fetch or parse itself failed, it
            // is empty and the screen shows an empty list.
            error = e;
        }
        return feedItems;
    }

    private static String text(Element item, String tag) {
        NodeList nodes = item.getElementsByTagName(tag);
        // Only the first matching descendant is used, trimmed. A missing tag gives an empty
        // string, so every FeedItem field is non-null.
        return nodes.getLength() > 0 ? nodes.item(0).getTextContent().trim() : "";
    }

    @Override
    protected void onPostExecute(List<FeedItem> feedItems) {
        if (error != null) {
            // The toast does not stop the adapter from being set below.
            Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new FeedAdapter(feedItems));
    }

    /**
     * Plain row data built once per item element. Its fields are final and filled from text(), so
     * none are null.
     */
    static class FeedItem {
        final String title, link, description, pubDate;

        FeedItem(String title, String link, String description, String pubDate) {
            this.title = title;
            this.link = link;
            this.description = description;
            this.pubDate = pubDate;
        }
    }

    /**
     * A non-static inner class, so it can use the task's context both to inflate rows and to start
     * the browser activity.
     */
    private class FeedAdapter extends RecyclerView.Adapter<FeedAdapter.Holder> {
        private List<FeedItem> feedItems;

        FeedAdapter(List<FeedItem> feedItems) {
            this.feedItems = feedItems;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(context).inflate(R.layout.rss_item, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            // final so the click listener made below captures the item bound now. A recycled
            // holder gets a new listener on its next bind.
            final FeedItem feedItem = feedItems.get(position);
            holder.title.setText(feedItem.title);
            holder.description.setText(feedItem.description);
            holder.date.setText(feedItem.pubDate);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(feedItem.link));
                    context.startActivity(browserIntent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return feedItems.size();
        }

        /**
         * Finds the three TextViews once per inflated row so that binding does not search the view
         * tree again.
         */
        class Holder extends RecyclerView.ViewHolder {
            TextView title, description, date;

            Holder(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.rss_title);
                description = itemView.findViewById(R.id.rss_description);
                date = itemView.findViewById(R.id.rss_date);
            }
        }
    }
}
