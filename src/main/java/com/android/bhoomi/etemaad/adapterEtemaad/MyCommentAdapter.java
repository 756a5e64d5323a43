/*
 * Shows a list of Comment objects, one layout_comment row each, filling the name, time and comment
 * views from the list entry at that position.
 */
package com.android.bhoomi.etemaad.adapterEtemaad;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.bhoomi.etemaad.EtemaadStoragePackage.Comment;
import com.android.bhoomi.etemaad.EtemaadStoragePackage.EtemaadStorageClass;
import com.brightstar.bhoomi.etemaad.R;

import java.util.ArrayList;

public class MyCommentAdapter extends RecyclerView.Adapter<MyCommentAdapter.MyHolder> {
    private ArrayList<Comment> list;

    public MyCommentAdapter(ArrayList<Comment> list){
        this.list=list;
    }
    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_comment,parent,false);
        return new MyHolder(v);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        // Fixed words wrap the data: a name of "Guest" and a date of "today" show as "Guest Says"
        // and "Comment posted on today".
        holder.mName.setText(list.get(position).getName()+" Says");
        holder.mTime.setText("Comment posted on "+list.get(position).getDate());
        holder.mComment.setText(list.get(position).getComment());
        // Called at the end of every bind, so it runs once for each row shown.
        EtemaadStorageClass.freeMemory();
    }

    @Override
    public int getItemCount() {
        // The list is read directly, so changes to it appear only after the owner notifies the
        // adapter.
        return list.size();
    }

    class MyHolder extends RecyclerView.ViewHolder
    {
        TextView mName,mTime,mComment;
        MyHolder(View itemView) {
            super(itemView);
            mName= itemView.findViewById(R.id.mName);
            mTime= itemView.findViewById(R.id.mTime);
            mComment= itemView.findViewById(R.id.mComment);
        }
    }
}
