/*
 * Lists all eco routes from the database with a search box that filters the list, and hands the
 * tapped route to the host activity through EcoInformationInterface. The click listener and the
 * text watcher share one adapter, so a clicked row index is resolved through getFilteredEco
 * against the current filtered rows rather than the full ecoArrayList.
 */
package com.cytadex.oopt_lo.menu;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cytadex.oopt_lo.App;
import com.cytadex.oopt_lo.EcoInformationInterface;
import com.cytadex.oopt_lo.R;
import com.cytadex.oopt_lo.data.EcoRoute;
import com.cytadex.oopt_lo.utils.EcoListAdapter;

import java.util.ArrayList;

public class EcoListFragment extends Fragment {

    private EditText searchField;
    private ArrayList<EcoRoute> ecoArrayList;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.eco_list_view, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The full route list is read from the database each time the hosting activity is created.
        ecoArrayList = ((App) App.getAppContext()).dbh.getEcoRoutesData();

        ListView ecoListView = (ListView) getActivity().findViewById(R.id.ecoListView);
        EcoListAdapter adapter = new EcoListAdapter(getActivity().getApplicationContext(), ecoArrayList);
        ecoListView.setAdapter(adapter);

        ecoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long arg) {
                EcoRoute selectedEco = adapter.getFilteredEco(index);
                ((EcoInformationInterface) getActivity()).showEcoInformation(selectedEco, true);
            }
        });

        //Поле поиска маршрутов
        searchField = (EditText) getActivity().findViewById(R.id.ecoSearchField);
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Each edit starts a new filter pass; Android's Filter runs it off the main thread
                // and then publishes the result to the adapter.
                adapter.getFilter().filter(charSequence);
            }

            @Override
            public void afterTextChanged(Editable editableText) {
            }
        });
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Nothing extra is saved, since onActivityCreated reloads the list from the database.
        super.onSaveInstanceState(outState);
    }
}
