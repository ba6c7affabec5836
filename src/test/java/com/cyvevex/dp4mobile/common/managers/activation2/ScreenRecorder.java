package com.cyvevex.dp4mobile.common.managers.activation2;

import java.util.HashMap;
import java.util.Map;

import app.render.Options;
import app.server.message.ErrorInfo;
import app.server.message.ItemGroup;
import app.text.model.SessionHandle;

/** The view the flows talk to, as DigipassActivity: keeps what was shown, the screen type and the typed inputs. */
public class ScreenRecorder implements SessionHandle {
    public final Map<Integer, String> inputs = new HashMap<>();
    public volatile Object shown;
    public volatile int type;

    public String getValue(int idx) { return inputs.get(idx); }
    public void clear3() { shown = null; }
    public void setRequest(Options req) { shown = req; type = req.getWeight(); }
    public void setRequest(ItemGroup filter) { shown = filter; }
    public void setRequest(ErrorInfo opts) { shown = opts; }
    public void setName(String name) { }
    public void reset() { }
    public void setLevel(int level) { type = level; }
    public int size2() { return type; }
}
