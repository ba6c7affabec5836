/*
 * Declares a session handle's operations: indexed value lookup, three setRequest overloads for
 * different request types, and name, level, reset and size members.
 */
package app.text.model;

import app.render.Options;
import app.server.message.ErrorInfo;
import app.server.message.ItemGroup;

public interface SessionHandle {
	public String getValue(int idx);

	
	public void clear3();

	public void setRequest(Options req);

	public void setRequest(ItemGroup filter);

	public void setRequest(ErrorInfo opts);

	public void setName(String name);

	public void reset();

	public void setLevel(int level);

	int size2();
}
