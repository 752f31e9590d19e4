/*
 * Turns a map XML resource into PolyArea objects, one for each area start tag, in document order;
 * other elements are skipped.
 */
package com.yaming.widget.imagemap;

import android.content.Context;
import android.content.res.XmlResourceParser;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads a body map from an XML resource: area elements with an id, a name and coords ("x,y,x,y...").
 */
public final class ParseMap {

    private ParseMap() {
    }

    public static ArrayList<PolyArea> parse(Context context, int xmlId) {
        ArrayList<PolyArea> areas = new ArrayList<PolyArea>();
        XmlResourceParser parser = context.getResources().getXml(xmlId);
        try {
            // Starts at the current event, the document start, and pulls events until the end.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "area".equals(parser.getName())) {
                    // Commas split the coords and each value is trimmed, so "10, 20,30,40" gives
                    // four floats, which PolyArea pairs into two corners.
                    String[] parts = parser.getAttributeValue(null, "coords").split(",");
                    float[] coords = new float[parts.length];
                    for (int i = 0; i < parts.length; i++) {
                        coords[i] = Float.parseFloat(parts[i].trim());
                    }
                    areas.add(new PolyArea(Long.parseLong(parser.getAttributeValue(null, "id")),
                            parser.getAttributeValue(null, "name"), coords));
                }
            }
        } catch (XmlPullParserException | IOException e) {
            // Parser and I/O errors come back unchecked, so callers need no catch.
            throw new IllegalStateException("bad body map", e);
        } finally {
            // Runs on every exit, including a failed parse.
            parser.close();
        }
        return areas;
    }
}
