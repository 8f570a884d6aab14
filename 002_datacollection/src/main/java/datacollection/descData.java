/*
 * Holds the emoji value of a board's descData as an untyped Object.
 */
package datacollection;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class descData {
	public descData(){}
	
	@JsonProperty("emoji")
	Object emoji;

}
