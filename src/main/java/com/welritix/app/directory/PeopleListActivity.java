/*
 * Shows a searchable, pull-to-refresh list of people or committee members, built from one
 * ListSection taken from the shared DataContainer. The section is wrapped in a one-element array
 * and handed to PeopleAdapter, and this fragment also serves as the adapter's item-click listener.
 * Pressing Enter in the search box asks the adapter to rebuild its displayed sections with the
 * typed filter, and the cancel button clears that filter. A tapped person is stored in
 * DataContainer before PersonActivity is shown, and the back button shows StateViewController.
 * Both swaps happen in the activity's home_fragment container on a later main-thread turn.
 */
package com.welritix.app.directory;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.AppCompatButton;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welritix.app.directory.adapter.PeopleAdapter;
import com.welritix.app.directory.models.CommitteeMember;
import com.welritix.app.directory.models.ListSection;
import com.welritix.app.directory.models.People;
import com.welritix.app.directory.util.DataContainer;
import com.welritix.app.directory.widget.OnItemClickListener;
import com.welritix.app.directory.widget.SearchListView;

import java.util.Map;

public class PeopleListActivity extends Fragment implements OnItemClickListener {

    /**
     * Section shown by this list, either set through setSections or filled from DataContainer when
     * the view is first created; it feeds the adapter and sets the header text.
     */
    private ListSection sections;

    public ListSection getSections() {
        return sections;
    }

    public void setSections(ListSection sections) {
        this.sections = sections;
    }

    SearchListView listView;

    LinearLayout recommend_search_layout;

    PeopleAdapter adapter;

    AppCompatButton cancelButton;
    EditText editText;

    /**
     * One-element array wrapping sections for PeopleAdapter; a refresh hands the adapter new data
     * through setData rather than changing this array.
     */
    ListSection[] listSections;

    @Override
    public void onStart() {
        super.onStart();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // All setup runs only when no view exists yet, so the adapter and listeners are attached
        // once, and a returning fragment keeps its adapter and filter state.
        if (getView() == null) {
            View view = inflater.inflate(R.layout.peoplelistactivity, container, false);

            // The section is read once, when the view is first made, so Back to this list shows it
            // again. Later changes to DataContainer only appear after a pull-to-refresh.
            if (getSections() == null) {
                setSections(DataContainer.getInstance().getListSection());
            }

            listView = view.findViewById(R.id.id_4);
            recommend_search_layout = view.findViewById(R.id.recommend_search_layout);
            cancelButton = view.findViewById(R.id.cancelButton);
            editText = view.findViewById(R.id.drawer_search);

        /* adapter */
            listSections = new ListSection[1];
            listSections[0] = getSections();

            adapter = new PeopleAdapter(getActivity(), 0, listSections);
            adapter.setListener(this);
            listView.setAdapter(adapter);
            listView.pullRefreshEnable(true);
            listView.setAutoFetchMore(true);

        /* Add search help */
            listView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                recommend_search_layout.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                    listView.onRefreshComplete();
                }
            }, 3000);



        /* onRefresh */
            listView.setOnRefreshListener(new SearchListView.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    listView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // A refresh re-reads DataContainer's current section, so whatever is
                            // stored there now replaces the list. The indicator stays for a fixed
                            // 3000 ms before onRefreshComplete.
                            adapter.setData(DataContainer.getInstance().getListSection());

                            adapter.notifyDataSetChanged();
                            listView.onRefreshComplete();
                        }
                    }, 3000);
                }
            });

            editText.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {

                    // The cancel button is shown only while the box has text, so deleting the last
                    // character hides it again.
                    if (s.length() != 0) {
                        cancelButton.setVisibility(View.VISIBLE);
                    }

                    if (s.length() == 0) {
                        cancelButton.setVisibility(View.GONE);
                    }
                }

                public void afterTextChanged(Editable s) {

                }
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
            });


            editText.setOnKeyListener(new View.OnKeyListener() {
                                          @Override
                                          public boolean onKey(View v, int keyCode, KeyEvent event) {
                                              // Enter is handled only on key down, so the matching
                                              // key up does not filter a second time. Returning
                                              // true consumes Enter; other keys return false and
                                              // reach the EditText as usual.
                                              if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                                  switch (keyCode) {
                                                      case KeyEvent.KEYCODE_ENTER:
                                                          if (editText.getText() != null && editText.getText().length() > 0) {
                                                              // The text is trimmed before filtering, so "  water
                                                              // " filters by "water". A box holding only spaces
                                                              // passes length() > 0 and filters by the empty
                                                              // string, while an empty box passes null.
                                                              final String filterType = editText.getText().toString().trim();
                                                              adapter.buildDisplaySectionsWithFilterType(filterType);
                                                          }
                                                          else {
                                                              adapter.buildDisplaySectionsWithFilterType(null);
                                                          }

                                                          return true;
                                                      default:
                                                          break;
                                                  }
                                              }
                                              return false;
                                          }
                                      }
            );

            cancelButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // setText("") also fires onTextChanged with length 0, which hides the button
                    // too; the filter is reset here because no Enter press follows.
                    cancelButton.setVisibility(View.GONE);

                    editText.setText("");
                    adapter.buildDisplaySectionsWithFilterType(null);
                }
            });

            TextView headerTextView = view.findViewById(R.id.headerlistView);

            // The header comes from the first child only. A CommitteeMember shows its committee's
            // name, and any other child is wrapped as a Map in People to show its type. A missing
            // or empty section leaves the header text as laid out.
            if (getSections() != null && getSections().getChildren() != null && getSections().getChildren().size() > 0) {
                if (getSections().getChildren().get(0) instanceof CommitteeMember) {
                    CommitteeMember committeeMember = (CommitteeMember) getSections().getChildren().get(0);
                    headerTextView.setText(committeeMember.getCommittee().getName());
                } else {
                    People people = new People((Map) getSections().getChildren().get(0));
                    headerTextView.setText(people.getType());
                }
            }


            final AppCompatButton backbutton = view.findViewById(R.id.backbutton);
            backbutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Replaces the list with a new StateViewController without recording a
                    // back-stack entry for this change.
                    changeFragment(new StateViewController(), false);
                }
            });

            return view;
        } else {
           return getView();
        }
    }

    protected void changeFragment(final Fragment targetFragment, final Boolean addToBackStack) {
        // The Handler is bound to the calling thread's looper, so posting defers the swap until
        // the current click or callback returns. commitAllowingStateLoss lets the change go
        // through even after the activity state was saved, but the change may then be lost on
        // restore.
        Handler handler = new Handler();
        handler.post(new Runnable() {

            @Override
            public void run() {
                String tag = targetFragment.getClass().getName();
                if (getActivity().getSupportFragmentManager() == null)
                {
                    return;
                }

                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // addToBackStack decides whether Back can return to this list: onItemClick passes
                // true for the person screen, and the back button passes false.
                if (addToBackStack)
                    fragmentTransaction.replace(R.id.home_fragment, targetFragment).addToBackStack(tag);
                else
                    fragmentTransaction.replace(R.id.home_fragment, targetFragment);
                fragmentTransaction.commitAllowingStateLoss();
            }
        });
    }

    protected AssetManager getAssets() {
        return getActivity().getAssets();
    }

    @Override
    public void onItemClick(Map person) {
        // The tapped person is stored in DataContainer as a one-element array before the switch;
        // PersonActivity gets no arguments here, so this shared container is the only hand-off.
        DataContainer.getInstance().setPersonData( new Map[]{person} );
        changeFragment(new PersonActivity(), true);
    }
}
