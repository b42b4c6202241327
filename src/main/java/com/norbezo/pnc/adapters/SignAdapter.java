/*
 * Fills a RecyclerView with sign images, taken from signImages by row position, where each row
 * also carries a separator line view.
 */
package com.norbezo.pnc.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norbezo.pnc.R;

/**
 * Always shows seven rows; signImages gives each row's image and must have at least seven entries.
 */
public class SignAdapter extends RecyclerView.Adapter<SignAdapter.MyViewHolder> {
    private Context context;
    private int[] signImages;
    private int[] signAfterImages;

    public SignAdapter(Context context,int[] signImages,int[] signAfterImages){
        this.context=context;
        this.signImages=signImages;
        this.signAfterImages=signAfterImages;


    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_sign,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int i) {
        myViewHolder.img.setImageResource(signImages[i]);
        // Row 6 is the last of the seven rows, so its line is hidden. Every other row sets the
        // line visible again, because a recycled holder may have come from row 6.
        if (i==6){
            myViewHolder.line.setVisibility(View.GONE);
        }else {
            myViewHolder.line.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return 7;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView line,img;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            line=itemView.findViewById(R.id.line);
            img=itemView.findViewById(R.id.img);
        }
    }
}
