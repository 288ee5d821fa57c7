/*
 * Supplies the level-selection grid. Each item shows a level number and a thumbnail of its board,
 * with different backgrounds for solved and unsolved levels, and a tap starts the level through
 * Select_Level_Activity. One shared BufferedTableroDrawer renders every thumbnail. Bitmaps given
 * up by recycled holders go into a pool and are handed to the next bind, and releaseBitmaps frees
 * the pooled ones.
 */
package game.klebendev.one.swipe.line.adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import game.klebendev.one.swipe.line.R;
import game.klebendev.one.swipe.line.activities.Select_Level_Activity;
import game.klebendev.one.swipe.line.board.Board;
import game.klebendev.one.swipe.line.views.BufferedTableroDrawer;

import java.util.LinkedList;
import java.util.List;

public class LevelAdapter extends RecyclerView.Adapter {
    public static class LevelItem {
        public int levelNumber;
        public boolean solved;
        public int levelFolder;
        public Board board;
        public String name;
    }

    static class LevelViewHolder extends RecyclerView.ViewHolder {
        FrameLayout layout;
        ImageView image;
        TextView levelText;

        /**
         * The bitmap currently shown in this holder; it goes to the pool when the holder is
         * recycled.
         */
        Bitmap preview = null;

        LevelViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.nivel_layout);
            image = itemView.findViewById(R.id.nivel_preview);
            levelText = itemView.findViewById(R.id.nivel_textview_nivel);
        }
    }

    private Select_Level_Activity activity;
    private List<LevelItem> levels;
    private BufferedTableroDrawer previewRenderer;
    // Preview bitmaps of recycled holders, reused for the next bound level
    private LinkedList<Bitmap> bitmapPool = new LinkedList<>();

    public LevelAdapter(Select_Level_Activity activity, List<LevelItem> levels) {
        this.activity = activity;
        this.levels = levels;
        // Thumbnails are drawn at the activity's minimum preview width.
        previewRenderer = new BufferedTableroDrawer(activity.getResources(), activity.getMinPreviewWidth());
    }

    @Override
    public int getItemCount() {
        return levels.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        recycleHolder((LevelViewHolder)holder);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindLevel((LevelViewHolder)holder, position);
    }

    public void recycleHolder(LevelViewHolder holder) {
        // Recycled holders hand their bitmap to the pool rather than freeing it, so a later bind
        // can reuse it.
        bitmapPool.add(holder.preview);
        super.onViewRecycled(holder);
    }

    public void bindLevel(LevelViewHolder holder, int position) {
        LevelItem level = levels.get(position);

        // The item's view id is set to its adapter position. The click listener, made once per
        // holder in createHolder, uses it to look up whichever level is bound now.
        holder.itemView.setId(position);
        holder.levelText.setText(String.valueOf(level.levelNumber));

        previewRenderer.setTablero(level.board);
        // The pool is first in, first out: add appends and pop takes the head. When the pool is
        // empty, attachBitmap receives null, and whatever it returns becomes the holder's preview.
        Bitmap previewBitmap = bitmapPool.isEmpty() ? null : bitmapPool.pop();
        holder.preview = previewRenderer.attachBitmap(previewBitmap);
        holder.image.setImageBitmap(holder.preview);
        holder.layout.setBackgroundResource(level.solved ? R.drawable.fondo_nivel_resuelto : R.drawable.fondo_nivel_no_resuelto);
        holder.image.setBackgroundResource(level.solved ? R.drawable.marco_nivel_imageview_resuelto : R.drawable.marco_nivel_imageview_no_resuelto);
    }
    public LevelViewHolder createHolder(ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.level_item, parent, false);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Relies on bindLevel having set the id; for example, a holder rebound from
                // position 2 to 9 starts levels.get(9).
                activity.startLevel(levels.get(itemView.getId()));
            }
        });
        return new LevelViewHolder(itemView);
    }

    /**
     * Only pooled bitmaps are recycled; those still held by bound holders are untouched. The pool
     * is cleared afterwards, so recycled bitmaps are never popped again.
     */
    public void releaseBitmaps() {
        for(Bitmap b : bitmapPool) {
            b.recycle();
        }
        bitmapPool.clear();
    }


}
