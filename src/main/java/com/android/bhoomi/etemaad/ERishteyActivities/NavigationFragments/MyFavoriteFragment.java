/*
 * Shows the logged-in member's favourite profiles in a vertical list and holds the full-screen
 * album overlay that each card can use. onCreateView binds the list, the empty-list text, the
 * progress bar and the overlay's views once; onResume then calls readFavorites, which posts the
 * stored session to the e-Rishtey base URL through the shared Volley queue. The reply's data array
 * goes straight into a new AdapterUrgentProposal together with the overlay views, so the adapter
 * works with the overlay while this fragment only closes it.
 */
package com.android.bhoomi.etemaad.ERishteyActivities.NavigationFragments;

import com.android.bhoomi.etemaad.EtemaadStoragePackage.EtemaadStorageClass;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.bhoomi.etemaad.ERishteyActivities.ERishtayAdapters.AdapterUrgentProposal;
import com.android.bhoomi.etemaad.ERishteyActivities.ERishtayStorage.ERishtayStorageClass;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.brightstar.bhoomi.etemaad.R;

import java.util.HashMap;
import java.util.Map;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The logged-in member's favourite profiles, as cards. Hosted by MainActivityRishtey (home tile) and
 * MyAccountDisplayActivity (menu). The list is read again in every onResume, so a profile removed from
 * the favourites on its detail screen is gone on return.
 */
public class MyFavoriteFragment extends Fragment {

    /**
     * The overlay views are kept as fields because readFavorites hands them to every adapter it
     * builds.
     */
    RecyclerView recyclerFavorites, imageSlideRecycler;
    RelativeLayout fullScreen;
    ImageViewTouch imageViewTouch;
    ProgressBar progressBarTouch, progressBarFavorite;
    TextView textViewNoFavorite;

    public MyFavoriteFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my_favorite, container, false);
        recyclerFavorites = rootView.findViewById(R.id.recyclerFavorites);
        recyclerFavorites.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        textViewNoFavorite = rootView.findViewById(R.id.textViewNoFavorite);
        progressBarFavorite = rootView.findViewById(R.id.progressBarFavorite);

        // The album overlay that AdapterUrgentProposal fills when "View album" is pressed.
        fullScreen = rootView.findViewById(R.id.fullScreen);
        imageViewTouch = rootView.findViewById(R.id.imageViewTouch);
        progressBarTouch = rootView.findViewById(R.id.progressBarTouch);
        imageSlideRecycler = rootView.findViewById(R.id.imageSlideRecycler);
        // A horizontal strip of album thumbnails inside the overlay; setHasFixedSize tells
        // RecyclerView that adapter changes never alter the strip's own size, so it can skip
        // re-measuring it.
        imageSlideRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        imageSlideRecycler.setHasFixedSize(true);
        // Closing only hides the overlay; its image and thumbnail views are left as they are.
        rootView.findViewById(R.id.fullScreenClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fullScreen.setVisibility(View.GONE);
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        readFavorites();
    }

    /**
     * Posts mname=myfavourites with the session. A success fills the list (an empty one shows the
     * no-favourite text); any other status shows the server's message.
     */
    private void readFavorites() {
        // A missing session key returns the literal default "session", which this code treats as a
        // logged-out user.
        SharedPreferences preferences = getActivity().getSharedPreferences(getResources().getString(R.string.table_rishtey), Context.MODE_PRIVATE);
        final String session = preferences.getString("session", "session");
        if (session.equals("session")) {
            Toast.makeText(getContext(), "Please Login to continue...", Toast.LENGTH_SHORT).show();
            // Nothing is requested in this case; only the empty-list text is shown.
            textViewNoFavorite.setVisibility(View.VISIBLE);
            return;
        }
        // The bar stays visible until one of the two listeners hides it.
        progressBarFavorite.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ERishtayStorageClass.getBaseUrl(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressBarFavorite.setVisibility(View.GONE);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("status").equals("success")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // An empty array still gets an adapter, so a list shown on an earlier
                        // resume is replaced by an empty one rather than left on screen.
                        textViewNoFavorite.setVisibility(jsonArray.length() == 0 ? View.VISIBLE : View.GONE);
                        recyclerFavorites.setAdapter(new AdapterUrgentProposal(getContext(), jsonArray, imageViewTouch, fullScreen, imageSlideRecycler, progressBarTouch));
                    } else {
                        // On a non-success status the adapter from an earlier load, if any, is
                        // left in place.
                        textViewNoFavorite.setVisibility(View.VISIBLE);
                        Toast.makeText(getContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A reply that is not JSON, or lacks status, data or message, is only logged;
                    // the bar was already hidden above.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP failure only hides the bar; the list and the empty text keep
                // their previous state.
                progressBarFavorite.setVisibility(View.GONE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // These become the form fields of the POST body.
                Map<String, String> params = new HashMap<>();
                params.put("mname", "myfavourites");
                params.put("session", session);
                return params;
            }
        };
        // Volley delivers both listeners on the main thread, which is why they change views
        // directly.
        EtemaadStorageClass.requestQueue(getActivity()).add(stringRequest);
    }
}
