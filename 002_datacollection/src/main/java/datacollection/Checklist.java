/*
 * Jackson target for a checklist, with board and card ids, a float position and its items as
 * CheckItems. Unknown fields are skipped.
 */
package datacollection;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Checklist{
	public Checklist(){
		
	}
	@JsonProperty("id")
	String id;
	@JsonProperty("name")
	String name;
	@JsonProperty("idBoard")
	String idBoard;
	@JsonProperty("idCard")
	String idCard;
	@JsonProperty("pos")
	float pos;
	@JsonProperty("checkItems")
	public List<CheckItems> checkItems;

}
