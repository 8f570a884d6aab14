/*
 * Jackson target used as the element type of Card.idMembers, holding a single string field.
 */
package datacollection;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class idMembers {
	@JsonProperty("")
	String id;

}
