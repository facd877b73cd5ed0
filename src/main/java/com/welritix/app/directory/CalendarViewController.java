/*
 * Shows the calendar entries held by the DataContainer singleton in a list, and rebuilds that list
 * when update() is called through Updateable. onViewCreated and update build the adapter the same
 * way: the list of string maps is copied into an array and handed to CalendarAdapter. update
 * therefore needs onViewCreated to have run first, so that calendarlistView is set. changeFragment
 * places a child in the main_Activity_O2j_NB_8oY container, with its class name as the back-stack
 * name.
 */
package com.welritix.app.directory;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.welritix.app.directory.adapter.CalendarAdapter;
import com.welritix.app.directory.util.DataContainer;
import com.welritix.app.directory.util.Updateable;

import java.util.HashMap;
import java.util.List;

public class CalendarViewController extends Fragment implements Updateable
{

    /**
     * Set in onViewCreated, and update() later gives it a new adapter.
     */
    private ListView calendarlistView;

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view that already exists is returned instead of inflating a second one.
        if (getView() == null) {

            return inflater.inflate(R.layout.calendarlistview, container, false);
        } else {
            return getView();
        }

    }

     @Override
    public void onResume()
    {
        super.onResume();
    }
    @Override
    public void onStart()
    {
        super.onStart();
    }



    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        calendarlistView=view.findViewById(R.id.listview);
        List<HashMap<String,String>> obj_List= DataContainer.getInstance().getCalendar();
        // toArray fills the presized array and returns it, so three maps give a length-3 array for
        // the adapter.
        HashMap<String, String>[] array_view = obj_List.toArray(new HashMap[obj_List.size()]);
        CalendarAdapter adapter = new CalendarAdapter(getContext(), 0, array_view);
        calendarlistView.setAdapter(adapter);
    }

    /**
     * Unlike BaseFragment.changeFragment, this does not pop earlier entries with the same name
     * first, so repeated calls add more entries.
     */
    protected void changeFragment(Fragment f){
        String backStateName = f.getClass().getName();

        getChildFragmentManager().beginTransaction()
                .replace(R.id.main_Activity_O2j_NB_8oY, f)
                .addToBackStack(backStateName)
                .commit();
    }
    /**
     * Only works while attached, because it goes through getActivity().
     */
    protected AssetManager getAssets()
    {
        return this.getActivity().getAssets();
    }
    @Override
    public void update() {
        // Builds a new adapter from what DataContainer holds now, rather than changing the old
        // one.
        List<HashMap<String,String>> obj_List= DataContainer.getInstance().getCalendar();
        HashMap<String, String>[] array_view = obj_List.toArray(new HashMap[obj_List.size()]);
        CalendarAdapter adapter = new CalendarAdapter(getContext(), 0, array_view);
        calendarlistView.setAdapter(adapter);
    }
}
