/*
 * Jackson target holding a single string read from the _value JSON field.
 */
package datacollection;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Fields {
	public Fields(){
		
	}
	
	@JsonProperty("_value")
	String value;

}
