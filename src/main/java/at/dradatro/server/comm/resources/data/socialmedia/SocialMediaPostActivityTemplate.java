/*
 * Holds five text templates for a social media post: message, properties, picture URL, description
 * and link. Each is a plain String with a getter and setter and no checks, so any of them may be
 * null. toString prints all five in field order for logging.
 */
package at.dradatro.server.comm.resources.data.socialmedia;

/**
 * This class represents a activity that can be posted to a social media service.
 *
 */
public class SocialMediaPostActivityTemplate {

	/**
	 * Nothing here validates or fills in the templates; each setter stores the given String as is,
	 * null included.
	 */
	private String messageTemplate;
	
	private String propertiesTemplate;
	
	private String pictureUrlTemplate;
	
	private String descriptionTemplate;
	
	private String linkTemplate;

	public String getMessageTemplate() {
		return messageTemplate;
	}

	public void setMessageTemplate(String messageTemplate) {
		this.messageTemplate = messageTemplate;
	}

	public String getPropertiesTemplate() {
		return propertiesTemplate;
	}

	public void setPropertiesTemplate(String propertiesTemplate) {
		this.propertiesTemplate = propertiesTemplate;
	}

	public String getPictureUrlTemplate() {
		return pictureUrlTemplate;
	}

	public void setPictureUrlTemplate(String pictureUrlTemplate) {
		this.pictureUrlTemplate = pictureUrlTemplate;
	}

	public String getDescriptionTemplate() {
		return descriptionTemplate;
	}

	public void setDescriptionTemplate(String descriptionTemplate) {
		this.descriptionTemplate = descriptionTemplate;
	}

	public String getLinkTemplate() {
		return linkTemplate;
	}

	public void setLinkTemplate(String linkTemplate) {
		this.linkTemplate = linkTemplate;
	}

	@Override
	public String toString() {
		// Unset templates print as the word null, so a log line still shows which templates were
		// never set.
		return "SocialMediaPostActivityTemplate [messageTemplate="
				+ messageTemplate + ", propertiesTemplate="
				+ propertiesTemplate + ", pictureUrlTemplate="
				+ pictureUrlTemplate + ", descriptionTemplate="
				+ descriptionTemplate + ", linkTemplate=" + linkTemplate + "]";
	}
	
	
}
