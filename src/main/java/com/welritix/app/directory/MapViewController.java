/*
 * Fragment that shows a map. It reuses or adds a SupportMapFragment in its child container, and
 * once the map is ready it enables compass and zoom controls and adds three KML layers from raw
 * resources. It then centres the camera on a fixed bounding box. An inner AsyncTask parses
 * Placemark polygons from a raw XML resource off the main thread and draws them on the same map.
 * Each run of that task places its polygons one z-index above the previous run.
 */
package com.welritix.app.directory;

import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.maps.android.kml.KmlContainer;
import com.google.maps.android.kml.KmlLayer;
import com.google.maps.android.kml.KmlPlacemark;
import com.welritix.app.directory.services.Placemark;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParserException;

public class MapViewController extends Fragment {
    /**
     * Set only in onMapReady; every method that draws or moves the camera assumes that callback
     * has already run.
     */
    GoogleMap currentGoogleMap;
    /**
     * Every polygon from one PaintBorder run gets this z-index. It is then incremented, so later
     * runs draw above earlier ones.
     */
    private long zindex=0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The map layout is inflated only when the fragment has no view yet; otherwise the current
        // view is returned unchanged.
        if ( getView() == null ) {
            return inflater.inflate(R.layout.mapviewcontroller, container, false);
        }
        return getView();
    }
    
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Looking up an existing map fragment first means a recreated view reuses it rather than
        // adding a second one.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.id_9iy_8j_MiF);

        if (mapFragment == null) {
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            mapFragment = SupportMapFragment.newInstance();
            // commit runs later, but getMapAsync may be called on the new instance at once; its
            // callback fires when the map is ready.
            fragmentTransaction.replace(R.id.id_9iy_8j_MiF, mapFragment).commit();
        }
        mapFragment.getMapAsync( new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                // Map setup and layer loading happen only when a map object is delivered.
                if (googleMap != null) {
                    currentGoogleMap = googleMap;
                    currentGoogleMap.getUiSettings().setCompassEnabled(true);
                    currentGoogleMap.getUiSettings().setZoomControlsEnabled(true);
                    retrieveFileFromResource();
                }
            }
        });

    }
    
    private void retrieveFileFromResource() {
        // Only the coopareas layer is kept, for the camera step. If a resource fails to read or
        // parse, the error is logged and the layers after it in the try block are not added.
        KmlLayer layer = null;
        try {
            layer = new KmlLayer(currentGoogleMap, R.raw.coopareas, this.getActivity().getApplicationContext());
            layer.addLayerToMap();
            new KmlLayer(currentGoogleMap, R.raw.wfec_stations, this.getActivity().getApplicationContext()).addLayerToMap();
            new KmlLayer(currentGoogleMap, R.raw.wfec_lines, this.getActivity().getApplicationContext()).addLayerToMap();
            moveCameraToKml(layer);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
    }

    private void moveCameraToKml(KmlLayer kmlLayer) {
        LatLngBounds b = new LatLngBounds(new LatLng(34.94,-98.42), new LatLng(35.2,-98.04));
        // The chained next() calls need the layer to have a container holding a nested container
        // with at least one placemark; otherwise they throw.
        KmlContainer k1 = kmlLayer.getContainers().iterator().next();
        KmlContainer k2 = k1.getContainers().iterator().next();
        KmlPlacemark p = k2.getPlacemarks().iterator().next();
        // Centres at zoom 10 on the box's midpoint: ((34.94 + 35.2) / 2, (-98.42 + -98.04) / 2) =
        // (35.07, -98.23).
        currentGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(b.getCenter(), 10));
    }

    private void setCameraSpain(){
        LatLng ltn = new LatLng(33.9455417112973, -96.5966916315778);
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(ltn)
                .zoom(8)
                .build();

        // Animates to the fixed point at zoom 8 rather than jumping there.
        currentGoogleMap.animateCamera(CameraUpdateFactory
                .newCameraPosition(cameraPosition));
    }
    
    protected void changeFragment(Fragment fragment) {
        FragmentManager fm = getChildFragmentManager();
    
        // Replaces the child in that container without adding a back-stack entry, so Back does not
        // return to the previous child.
        fm.beginTransaction()
                .replace( R.id.main_Activity_iup_7D_SkI, fragment )
                .commit();
    }
    
    /**
     * Reads the hosting activity's assets, so the fragment must be attached.
     */
    protected AssetManager getAssets() {
        return this.getActivity().getAssets();
    }
    
    // Private class to display the border
    private class PaintBorder extends AsyncTask<String, Void, Void> {
        // Name and coordinates of the borders
        List<Placemark> placemarks = new ArrayList<Placemark>();

        // Borders
        Vector<PolygonOptions> border;
        /**
         * Holds one list of points for each coordinates element inside a Polygon, across all
         * placemarks in document order; onPostExecute turns each list into one polygon.
         */
        Vector<Vector<LatLng>> border_fragment;

        // Trazos en el mapa
        Vector<Polygon> lines;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread, creating the collections before doInBackground fills them.
            lines = new Vector<Polygon>();
            border = new Vector<PolygonOptions>();
            border_fragment = new Vector<Vector<LatLng>>();
        }

        @Override
        protected Void doInBackground(String... strings) {
            try {
                // strings[0] must be a raw resource id in decimal text. The stream is parsed into
                // a DOM and closed before the tree is walked.
                InputStream inputStream = getResources().openRawResource(Integer.parseInt(strings[0]));
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance(); // Declare, create and instantiate parser document
                DocumentBuilder builder;
                builder = factory.newDocumentBuilder();
                Document document = builder.parse(inputStream);
                inputStream.close();

                NodeList nodes, nd1;

                if (document == null)
                    return null;

                // Only direct children of each Placemark are checked: name and styleUrl text set
                // the placemark's fields, and each coordinates element under a Polygon child adds
                // one point list.
                nd1 = document.getElementsByTagName("Placemark");
                for (int i = 0; i < nd1.getLength(); i++) {
                        NodeList nodes1 = nd1.item(i).getChildNodes();
                        Placemark pl = new Placemark();
                        for (int j = 0; j < nodes1.getLength(); j++) {
                            if (nodes1.item(j) instanceof Element) {
                                Element e = (Element) nodes1.item(j);
                                if (e.getTagName().equals("name"))
                                    pl.setName(nodes1.item(j).getFirstChild().getNodeValue().trim());
                            }

                            if (nodes1.item(j) instanceof Element) {
                                Element e = (Element) nodes1.item(j);
                                if (e.getTagName().equals("styleUrl"))
                                    pl.setUrlStyle(nodes1.item(j).getFirstChild().getNodeValue().trim());
                            }

                            if (nodes1.item(j) instanceof Element) {
                                Element e = (Element) nodes1.item(j);
                                if (e.getTagName().equals("Polygon")) {
                                    nodes = ((Element) nodes1.item(j)).getElementsByTagName("coordinates");
                                    for (int k = 0; k < nodes.getLength(); k++) {
                                        // Points are space-separated "lon,lat[,alt]" tuples, so
                                        // index 1 is latitude and index 0 longitude:
                                        // "-98.4,35.0,0" becomes LatLng(35.0, -98.4).
                                        String[] points = nodes.item(k).getFirstChild().getNodeValue().trim().split(" ");
                                        Vector<LatLng> aux = new Vector<LatLng>();
                                        for (String point : points) {
                                            aux.add(new LatLng(Double.parseDouble(point.split(",")[1]), Double.parseDouble(point.split(",")[0])));
                                        }
                                        border_fragment.add(aux);
                                    }
                                }
                            }
                        }
                    placemarks.add(pl);
                }
            } catch (ParserConfigurationException | IOException | SAXException e) {
                // A read or parse failure is only logged; whatever was collected before it is
                // still drawn in onPostExecute.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void s) {
            super.onPostExecute(s);
            // Builds one PolygonOptions per point list, then adds each to the map and keeps the
            // Polygon returned, in the same order.
            for (int z = 0; z < border_fragment.size(); z++) {
                PolygonOptions m1 = new PolygonOptions();
                for (int i = 0; i < border_fragment.get(z).size(); i++) {
                    m1.add(border_fragment.get(z).get(i));

                }
                border.add(m1);
            }
            for (int i = 0; i < border.size(); i++) {
                Polygon lin1 = currentGoogleMap.addPolygon(border.get(i));
                lines.add(lin1);
            }

            // Polygon i is styled from placemark i's styleUrl: Style1 gets a red stroke with a
            // translucent fill, Style2 a blue stroke and fill, and any other value keeps the
            // default colours.
            for (int i = 0; i < lines.size(); i++) {
                if (placemarks.get(i).getUrlStyle().equals("Style1")) {
                    lines.get(i).setStrokeWidth(2);
                    lines.get(i).setStrokeColor(Color.RED);
                    lines.get(i).setFillColor(0x3FAA0000);
                }
                if (placemarks.get(i).getUrlStyle().equals("Style2")) {
                    lines.get(i).setStrokeWidth(2);
                    lines.get(i).setStrokeColor(Color.BLUE);
                    lines.get(i).setFillColor(Color.BLUE);
                }
                lines.get(i).setGeodesic(false);
                lines.get(i).setVisible(true);
                lines.get(i).setZIndex(zindex);
            }
            // Incremented once per run, after all of this run's polygons have taken the old value.
            zindex++;
        }
    }
}
