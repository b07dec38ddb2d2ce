/*
 * Part of the stand-in for the app's backend (see BackendServer): reads the catalogue file and the
 * JSON the app posts (evt 77), and writes the replies. Objects are LinkedHashMap, arrays ArrayList,
 * numbers Long or Double, plus String, Boolean and null.
 */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Json {

	private final String s;
	private int i;

	private Json(String s) {
		this.s = s;
	}

	static Object parse(String text) {
		Json p = new Json(text);
		Object v = p.value();
		p.space();
		if (p.i != p.s.length()) {
			throw p.error("trailing text");
		}
		return v;
	}

	private Object value() {
		space();
		if (i >= s.length()) {
			throw error("unexpected end");
		}
		char c = s.charAt(i);
		if (c == '{') {
			Map<String, Object> m = new LinkedHashMap<>();
			i++;
			space();
			if (peek('}')) {
				return m;
			}
			do {
				space();
				String k = string();
				space();
				expect(':');
				m.put(k, value());
				space();
			} while (peek(','));
			expect('}');
			return m;
		}
		if (c == '[') {
			List<Object> l = new ArrayList<>();
			i++;
			space();
			if (peek(']')) {
				return l;
			}
			do {
				l.add(value());
				space();
			} while (peek(','));
			expect(']');
			return l;
		}
		if (c == '"') {
			return string();
		}
		for (String w : new String[] { "true", "false", "null" }) {
			if (s.startsWith(w, i)) {
				i += w.length();
				return w.equals("null") ? null : Boolean.valueOf(w);
			}
		}
		int start = i;
		while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) {
			i++;
		}
		String n = s.substring(start, i);
		try {
			return n.matches("-?\\d+") ? (Object) Long.valueOf(n) : (Object) Double.valueOf(n);
		} catch (NumberFormatException e) {
			throw error("bad value");
		}
	}

	private String string() {
		expect('"');
		StringBuilder b = new StringBuilder();
		while (true) {
			if (i >= s.length()) {
				throw error("unterminated string");
			}
			char c = s.charAt(i++);
			if (c == '"') {
				return b.toString();
			}
			if (c == '\\') {
				char e = s.charAt(i++);
				switch (e) {
					case 'n': b.append('\n'); break;
					case 't': b.append('\t'); break;
					case 'r': b.append('\r'); break;
					case 'b': b.append('\b'); break;
					case 'f': b.append('\f'); break;
					case 'u': b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
					default: b.append(e);
				}
			} else {
				b.append(c);
			}
		}
	}

	private void space() {
		while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
			i++;
		}
	}

	private boolean peek(char c) {
		if (i < s.length() && s.charAt(i) == c) {
			i++;
			return true;
		}
		return false;
	}

	private void expect(char c) {
		if (!peek(c)) {
			throw error("expected '" + c + "'");
		}
	}

	private IllegalArgumentException error(String what) {
		return new IllegalArgumentException("JSON: " + what + " at " + i);
	}

	static String write(Object v) {
		StringBuilder b = new StringBuilder();
		write(v, b);
		return b.toString();
	}

	private static void write(Object v, StringBuilder b) {
		if (v instanceof Map) {
			b.append('{');
			boolean first = true;
			for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
				if (!first) {
					b.append(',');
				}
				first = false;
				quote(String.valueOf(e.getKey()), b);
				b.append(':');
				write(e.getValue(), b);
			}
			b.append('}');
		} else if (v instanceof List) {
			b.append('[');
			boolean first = true;
			for (Object o : (List<?>) v) {
				if (!first) {
					b.append(',');
				}
				first = false;
				write(o, b);
			}
			b.append(']');
		} else if (v == null || v instanceof Number || v instanceof Boolean) {
			b.append(v);
		} else {
			quote(v.toString(), b);
		}
	}

	private static void quote(String t, StringBuilder b) {
		b.append('"');
		for (int k = 0; k < t.length(); k++) {
			char c = t.charAt(k);
			if (c == '"' || c == '\\') {
				b.append('\\').append(c);
			} else if (c == '\n') {
				b.append("\\n");
			} else if (c < 0x20) {
				b.append(String.format("\\u%04x", (int) c));
			} else {
				b.append(c);
			}
		}
		b.append('"');
	}
}
