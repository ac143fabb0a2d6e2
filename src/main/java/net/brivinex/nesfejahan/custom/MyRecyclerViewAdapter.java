/*
 * Binds two parallel lists to rows of news_category_item: position i gets backgrounds[i] as the
 * name view's background and names[i] as its text. Each ViewHolder forwards a click on its row to
 * the optional ItemClickListener along with the adapter position. The count comes from names
 * alone, so backgrounds needs at least as many entries.
 */
package net.brivinex.nesfejahan.custom;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import net.brivinex.nesfejahan.R;

/**
 * The news category strip: each item shows its background drawable and its category name.
 */
public class MyRecyclerViewAdapter extends RecyclerView.Adapter<MyRecyclerViewAdapter.ViewHolder> {

    private List<Integer> backgrounds;
    private List<String> names;
    private LayoutInflater inflater;
    private ItemClickListener clickListener;

    public MyRecyclerViewAdapter(Context context, List<Integer> backgrounds, List<String> names) {
        this.inflater = LayoutInflater.from(context);
        this.backgrounds = backgrounds;
        this.names = names;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.news_category_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The values are drawable resource ids. An index past the end of backgrounds fails with
        // IndexOutOfBoundsException.
        holder.name.setBackgroundResource(backgrounds.get(position));
        holder.name.setText(names.get(position));
    }

    @Override
    public int getItemCount() {
        return names.size();
    }

    public String getItem(int position) {
        return names.get(position);
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.news_name);
            // The holder itself is the listener, set once per inflated view, so rebinding a
            // recycled row never stacks listeners.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The field is read at click time, so a listener set after rows exist still gets
            // clicks. With none set, clicks are ignored.
            if (clickListener != null) {
                // getAdapterPosition follows the row after items move. It can be NO_POSITION (-1)
                // while the adapter's data is being updated.
                clickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }
}
