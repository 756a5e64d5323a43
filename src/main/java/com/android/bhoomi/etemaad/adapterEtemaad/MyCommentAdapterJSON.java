/*
 * Shows comments from a JSON array, with each object's "name", "date" and "comment" values filling
 * the three text views of a layout_comment row. If an object lacks one of these keys, the row is
 * filled only up to the first missing key, and the JSONException is printed rather than thrown.
 */
package com.android.bhoomi.etemaad.adapterEtemaad;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brightstar.bhoomi.etemaad.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCommentAdapterJSON extends RecyclerView.Adapter<MyCommentAdapterJSON.MyHolder> {

    private JSONArray array;

    public MyCommentAdapterJSON(JSONArray array) {
        this.array=array;
    }
    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_comment,parent,false);
        return new MyHolder(v);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        try {
            JSONObject object=array.getJSONObject(position);
            // For example, {"name":"Guest","date":"today"} gives "Guest Says" and "Comment posted
            // on today".
            holder.mName.setText(object.getString("name")+" Says");
            holder.mTime.setText("Comment posted on "+object.getString("date"));
            holder.mComment.setText(object.getString("comment"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // The count equals the array length, so every index passed to getJSONObject is in range.
        return array.length();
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
