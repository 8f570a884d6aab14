/*
 * Jackson mapping target for an action record, holding ids, a nested data payload and the creating
 * member. Unknown JSON fields are skipped.
 */
package datacollection;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Action{
	public Action(){
		
	}
	@JsonProperty("id")
	String id;
	@JsonProperty("idMemberCreator")
	String idMemberCreator;
	@JsonProperty("data")
	public
	Items data;
	@JsonProperty("memberCreator")
	public
	Member memberCreator;

}
