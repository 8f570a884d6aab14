/*
 * Jackson target for the member who created an action, with ids, display names and an avatar hash.
 * Extra fields are skipped.
 */
package datacollection;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Member {
	public Member(){}
	
	@JsonProperty("id")
	String id;
	@JsonProperty("avatarHash")
	String avatarHash;
	@JsonProperty("fullName")
	String fullName;
	@JsonProperty("initials")
	String initials;
	@JsonProperty("username")
	String username;

}
