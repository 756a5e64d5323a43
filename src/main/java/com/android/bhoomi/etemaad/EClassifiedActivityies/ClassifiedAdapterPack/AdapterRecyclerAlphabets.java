/*
 * Shows each string of ECStorageClass.alpha as one row of a list, inflating layout_recycler_names
 * for each holder and putting the string at the row's position into its text view. The row count
 * is read from the same array, so every bound position is a valid index into it.
 */
package com.android.bhoomi.etemaad.EClassifiedActivityies.ClassifiedAdapterPack;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.bhoomi.etemaad.EClassifiedActivityies.ClassifiedStoragePackage.ECStorageClass;
import com.brightstar.bhoomi.etemaad.R;

import java.util.Arrays;
import java.util.List;

public class AdapterRecyclerAlphabets extends RecyclerView.Adapter<AdapterRecyclerAlphabets.MyHolder> {
    
    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recycler_names,parent,false);
            return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder myHolder, int position) {
        // Arrays.asList wraps the array without copying it, so the position indexes the array
        // directly.
        List<String> alphas= Arrays.asList(ECStorageClass.alpha);
        myHolder.textViewNames.setText(alphas.get(position));
    }

    @Override
    public int getItemCount() {
        return ECStorageClass.alpha.length;
    }

    class MyHolder extends RecyclerView.ViewHolder{
        TextView textViewNames;
        
        MyHolder(@NonNull View itemView) {
            super(itemView);
            textViewNames=itemView.findViewById(R.id.textViewNames);
        }
    }
}
