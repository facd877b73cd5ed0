/*
 * Lists committees from the DataContainer sections as one flat list that mixes header strings with
 * committee objects. A parallel list of row-type tags goes to CommitteeAdapter. Tapping a row runs
 * CommitteeMembersTask: it shows a blocking progress dialog and collects the tapped committee's
 * CommitteeMember entries into a new ListSection in the background. It then stores that section in
 * DataContainer and opens PeopleListActivity in this fragment's main view container. The click
 * handler, the task and onDestroyView share the data, progressDialog and asyncTask fields.
 */
package com.welritix.app.directory;

import android.app.ProgressDialog;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.welritix.app.directory.adapter.CommitteeAdapter;
import com.welritix.app.directory.models.Committee;
import com.welritix.app.directory.models.CommitteeMember;
import com.welritix.app.directory.models.ListSection;
import com.welritix.app.directory.util.DataContainer;

import java.util.ArrayList;
import java.util.List;

public class CommitteeListActivity extends Fragment {
    /**
     * Row objects in display order. Click positions index straight into it, so it must match the
     * adapter built from it.
     */
    List data;

    public ListSection getSections() {
        return sections;
    }

    public void setSections(ListSection sections) {
        this.sections = sections;
    }

    private ListSection sections;

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getView() == null) {

            return inflater.inflate(R.layout.committeelistactivity, container, false);
        } else {
            return getView();
        }

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        // The list and header sit inside main_Activity_CommitteeListView_iPhone_3, and
        // changeFragment later fills that whole container with the people list.
        View mainview = view.findViewById(R.id.main_Activity_CommitteeListView_iPhone_3);
        ListView listView = mainview.findViewById(R.id.id_4);

        // Row types for the adapter, parallel to the row data
        List<String> rowTypes=new ArrayList<String>();
        // Rebuilt on every view creation, which replaces the rows from any earlier view.
        data=new ArrayList<Object>();

        // Only the "Committee" and "Ad Hoc Committees" titles get a header row. Other sections add
        // their children only. Each child is tagged "Committee_Name", so rowTypes and data always
        // stay the same length.
        for(ListSection section:DataContainer.getInstance().getListSections())
        {
            // Example: a "Committee" section with children c1, c2 and an "Other" section with o1
            // give data [Committee, c1, c2, o1] and rowTypes [Committee, Committee_Name,
            // Committee_Name, Committee_Name].
            if(section.getTitle().equals("Committee")){
                rowTypes.add("Committee");
                data.add("Committee");
            }
            if(section.getTitle().equals("Ad Hoc Committees")){
                rowTypes.add("Ad Hoc Committees");
                data.add("Ad Hoc Committees");
            }
            for (Object object:section.getChildren())
            {
                rowTypes.add("Committee_Name");
                data.add(object);
            }
        }

        CommitteeAdapter adapter = new CommitteeAdapter(getContext(), 0,data, rowTypes);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
            {
                // Each tap gets a new task, because an AsyncTask runs only once. The field keeps
                // only the latest task, and that is the one onDestroyView cancels. The tapped
                // position i is the task's parameter.
                asyncTask = new CommitteeListActivity.CommitteeMembersTask();
                asyncTask.execute(i);
            }
        });
        TextView digitalpopcornTextView = mainview.findViewById(R.id.headerlistView);
        digitalpopcornTextView.setText("Committees");
        AppCompatButton backbutton=mainview.findViewById(R.id.backbutton);
        backbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops the parent manager's stack at once, which leaves this fragment.
                getFragmentManager().popBackStackImmediate();
            }
        });
    }

    /**
     * Created in each task's onPreExecute, and dismissed in onPostExecute or in onDestroyView.
     */
    ProgressDialog progressDialog;
    private CommitteeMembersTask asyncTask;

    /**
     * A committee tapped just before the view goes opens nothing: its task and dialog end here.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (asyncTask != null) {
            asyncTask.cancel(false);
            progressDialog.dismiss();
        }
    }

    /**
     * Only doInBackground runs off the main thread. The pre and post steps run on the main thread,
     * so they can touch the dialog and the fragments.
     */
    private class CommitteeMembersTask extends AsyncTask<Integer, Void, ListSection> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please wait...");
            progressDialog.setIndeterminate(false);
            // Not cancelable, so the user cannot dismiss it while members are gathered.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected ListSection doInBackground(Integer[] params) {

            ListSection section = null;


            // Header rows are plain strings, so tapping one fails the Committee check and the task
            // returns a null section.
            Object object = data.get(params[0]);
            if(object instanceof Committee){
                List children = new ArrayList();
                Committee committee = (Committee) object;
                // A member is either a CommitteeMember or an ArrayList of them. Lists are
                // flattened one level and anything else is dropped, so [m1, [m2, m3], "x"] gives
                // [m1, m2, m3].
                for(Object member:committee.getMembers()){
                    if(member instanceof CommitteeMember){
                        children.add(member);
                    }
                    if(member instanceof ArrayList){
                        for(Object obj:(ArrayList)member){
                            if(obj instanceof CommitteeMember){
                                children.add(obj);
                            }
                        }
                    }
                }
                section = new ListSection();
                section.setTitle(committee.getName());
                section.setChildren(children);
            }


            return section;
        }

        @Override
        protected void onPostExecute(ListSection section) {
            super.onPostExecute(section);
            // The section is handed on through the DataContainer singleton instead of fragment
            // arguments. A null result from a header tap is stored the same way.
            DataContainer.getInstance().setListSection(section);
            progressDialog.dismiss();
            changeFragment(new PeopleListActivity());
        }
    }


    /**
     * Replaces the whole main view container, list included, through the child manager.
     */
    protected void changeFragment(Fragment f){
        String backStateName = f.getClass().getName();

        getChildFragmentManager().beginTransaction()
                .replace(R.id.main_Activity_CommitteeListView_iPhone_3, f)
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

}
