/*
 * Compares the newest release named in an RSS feed with the plugin's own version and keeps that
 * release's version and link. Both getters return null until updateNeedet has read them from a
 * feed.
 */
package Main;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

public class UpdateChecker {
private PingNachricht plugin;
private String url;
private String version;
private String link;

public UpdateChecker(PingNachricht plugin, String url) {
	this.plugin = plugin;
	this.url = url;
}

// Reads the files feed anew: its first item is the newest file, titled like "PingNachricht v1.1"
public boolean updateNeedet() {
	try {
		Element item = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(url).getElementsByTagName("item").item(0);
		String title = item.getElementsByTagName("title").item(0).getTextContent().trim();
		// From "PingNachricht v1.1", the text after the last space is "v1.1", and removing the
		// leading v gives "1.1".
		this.version = title.substring(title.lastIndexOf(' ') + 1).replaceFirst("^v", "");
		this.link = item.getElementsByTagName("link").item(0).getTextContent().trim();
		return !this.version.equals(plugin.getDescription().getVersion());
	} catch (Exception e) {
		// Bad XML, a feed with no item, or no connection gives one warning and counts as no
		// update.
		plugin.getLogger().warning("The update feed could not be read: " + e);
		return false;
	}
}

public String getVersion() {
	return this.version;
}

public String getlink() {
	return this.link;
}
}
