/*
 * Jackson target for one checklist item: its state, the owning checklist id, its name and a float
 * position. Unknown JSON fields are skipped.
 */
package datacollection;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CheckItems{
	public CheckItems(){
		
	}
	@JsonProperty("state")
	String state;
	@JsonProperty("idChecklist")
	String idChecklist;
	@JsonProperty("id")
	String id;
	@JsonProperty("name")
	String name;
	@JsonProperty("nameData")
	String nameData;
	@JsonProperty("pos")
	float pos;


}
