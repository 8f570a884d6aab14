/*
 * Jackson target for a label with its id, board id, name, color and an integer use count. Unknown
 * fields are skipped.
 */
package datacollection;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class labelNames{
	public labelNames(){}
	
	@JsonProperty("id")
	String id;
	@JsonProperty("idBoard")
	String idBoard;
	@JsonProperty("name")
	String name;
	@JsonProperty("color")
	String color;
	@JsonProperty("uses")
	int uses;
}
