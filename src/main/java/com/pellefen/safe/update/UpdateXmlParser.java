/*
 * Walks an XML stream event by event and copies the text of the version, description and apkurl
 * elements into a new UpdateInfo. Every other element is ignored.
 */
package com.pellefen.safe.update;

import android.util.Xml;

import com.pellefen.safe.model.UpdateInfo;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class UpdateXmlParser {

    public static UpdateInfo parse(InputStream inputStream) throws IOException, XmlPullParserException {

        UpdateInfo updateInfo = new UpdateInfo();
        XmlPullParser parser = Xml.newPullParser();
        // 解析inputStream获取的内容，编码使用utf-8
        parser.setInput(inputStream, "utf-8");
        // 读取 <version>, <description>, <apkurl> 标签
        int eventCode = parser.getEventType();
        String tagName;

        while (eventCode != XmlPullParser.END_DOCUMENT) {

            switch (eventCode) {

                case XmlPullParser.START_TAG:
                    // Tag names are compared exactly, so a differently cased tag such as Version
                    // is skipped. A repeated tag overwrites the earlier value.
                    tagName = parser.getName();
                    if (tagName.equals("version")) {
                        // nextText reads the element's text and leaves the parser on its end tag,
                        // so the following next call moves past that tag.
                        updateInfo.setVersion(parser.nextText());
                    } else if (tagName.equals("description")) {
                        updateInfo.setDescription(parser.nextText());
                    } else if (tagName.equals("apkurl")) {
                        updateInfo.setApkUrl(parser.nextText());
                    }

                    break;

                case XmlPullParser.END_TAG:
                    break;

            }

            eventCode = parser.next();

        }

        // A missing tag leaves its field null, but the returned object itself is never null.
        return updateInfo;

    }
}
