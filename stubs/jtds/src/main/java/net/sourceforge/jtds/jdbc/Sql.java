/*
 * Stand-in for the jTDS driver (net.sourceforge.jtds): Maven Central serves jTDS, but it needs a
 * real SQL Server; this front hands each connection on to H2 in SQL Server mode. This class turns
 * the T-SQL forms H2 does not parse into H2's, the same way for every statement.
 */
package net.sourceforge.jtds.jdbc;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Rewrites statement text. A call ("exec name args", "exec ? = name args", "name args" as the
 * first statement of a batch, "{call name(args)}", "{?=call name(args)}", with or without the
 * argument list; "exec" arguments in double quotes are strings) becomes H2's "CALL name(args)".
 * In other text "SET IDENTITY_INSERT name ON|OFF" goes (H2 takes explicit values for identity
 * columns anyway; a ";" keeps the statements before and after it apart; OFF moves the identity past
 * the highest id where the front names the table's identity column), "insert name" gains its
 * INTO, "collate name" goes, "convert(type, value, style)" formats the date as the style says, and
 * "master.dbo." names the database's own dbo. Strings, quoted names, comments and $$ blocks are
 * left as they are.
 */
final class Sql {

	/** A call of a procedure or function: its name and argument texts. */
	static final class Call {
		final String name;
		final List<String> args;
		/** Whether the first placeholder takes the return value ("? = call"). */
		final boolean returns;

		Call(String name, List<String> args, boolean returns) {
			this.name = name;
			this.args = args;
			this.returns = returns;
		}

		String h2() {
			return "CALL " + name + "(" + String.join(", ", args) + ")";
		}
	}

	private enum Kind {
		SPACE, TEXT, WORD, MARK
	}

	private static final class Tok {
		final Kind kind;
		final String text;

		Tok(Kind kind, String text) {
			this.kind = kind;
			this.text = text;
		}

		boolean is(String word) {
			return (kind == Kind.WORD || kind == Kind.MARK) && text.equalsIgnoreCase(word);
		}
	}

	private Sql() {
	}

	/** The call the statement is, or null when it is no call. */
	static Call call(String sql) {
		List<Tok> t = significant(tokens(sql));
		while (!t.isEmpty() && t.get(t.size() - 1).is(";")) {
			t.remove(t.size() - 1);
		}
		if (t.isEmpty()) {
			return null;
		}
		int i = 0;
		boolean escape = t.get(0).is("{");
		if (escape) {
			if (!t.get(t.size() - 1).is("}")) {
				return null;
			}
			t = t.subList(1, t.size() - 1);
		} else if (t.get(0).is("exec") || t.get(0).is("execute")) {
			i = 1;
		} else if (t.get(0).kind != Kind.WORD || STATEMENTS.contains(t.get(0).text.toLowerCase(Locale.ROOT))
				|| t.size() > 1 && (t.get(1).is("(") || t.get(1).is("="))) {
			return null;
		}
		boolean returns = false;
		if (i + 1 < t.size() && t.get(i).is("?") && t.get(i + 1).is("=")) {
			returns = true;
			i += 2;
		}
		if (escape) {
			if (i >= t.size() || !t.get(i).is("call")) {
				return null;
			}
			i++;
		}
		StringBuilder name = new StringBuilder();
		while (i < t.size() && (t.get(i).kind == Kind.WORD || t.get(i).text.startsWith("["))) {
			name.append(t.get(i).text);
			i++;
			if (i + 1 < t.size() && t.get(i).is(".")) {
				name.append('.');
				i++;
			} else {
				break;
			}
		}
		while (name.length() > 0 && name.charAt(0) == '.') {
			name.deleteCharAt(0);
		}
		if (name.length() == 0) {
			return null;
		}
		List<Tok> rest = t.subList(i, t.size());
		if (escape && !rest.isEmpty()) {
			if (!rest.get(0).is("(") || !rest.get(rest.size() - 1).is(")")) {
				return null;
			}
			rest = rest.subList(1, rest.size() - 1);
		}
		List<String> args = new ArrayList<String>();
		int depth = 0;
		StringBuilder arg = new StringBuilder();
		for (Tok each : rest) {
			if (depth == 0 && each.is(",")) {
				args.add(rewrite(arg.toString().trim()));
				arg.setLength(0);
				continue;
			}
			if (each.is("(")) {
				depth++;
			} else if (each.is(")")) {
				depth--;
			}
			boolean quoted = !escape && each.kind == Kind.TEXT && each.text.startsWith("\"");
			arg.append(quoted ? "'" + each.text.substring(1, each.text.length() - 1).replace("'", "''") + "'" : each.text)
					.append(' ');
		}
		if (arg.toString().trim().length() > 0 || !args.isEmpty()) {
			args.add(rewrite(arg.toString().trim()));
		}
		return new Call(name.toString(), args, returns);
	}

	/** The statement with the other T-SQL forms rewritten. */
	static String rewrite(String sql) {
		return rewrite(sql, null);
	}

	/**
	 * The same, where identities gives a table's identity column (or null): "SET IDENTITY_INSERT
	 * name OFF" then moves that identity past the table's highest id, as SQL Server does after
	 * explicit ids, so that the next insert does not take one of them.
	 */
	static String rewrite(String sql, java.util.function.UnaryOperator<String> identities) {
		List<Tok> t = tokens(sql);
		StringBuilder out = new StringBuilder(sql.length() + 16);
		for (int i = 0; i < t.size(); i++) {
			Tok each = t.get(i);
			if (each.is("set") && next(t, i).is("identity_insert")) {
				int from = nextIndex(t, nextIndex(t, i));
				int j = skipName(t, from);
				if (j < t.size() && (t.get(j).is("on") || t.get(j).is("off"))) {
					StringBuilder table = new StringBuilder();
					for (int n = from; n < j; n++) {
						table.append(t.get(n).text);
					}
					int k = nextIndex(t, j);
					i = k < t.size() && t.get(k).is(";") ? k : j;
					if (out.toString().trim().length() > 0 && !out.toString().trim().endsWith(";")) {
						out.append(';');
					}
					String name = table.toString().trim();
					String column = t.get(j).is("off") && identities != null ? identities.apply(name) : null;
					if (column != null) {
						out.append(" ALTER TABLE ").append(name).append(" ALTER COLUMN ").append(column)
								.append(" RESTART WITH (SELECT COALESCE(MAX(").append(column).append("), 0) + 1 FROM ")
								.append(name).append(");");
					}
					continue;
				}
			}
			if (each.is("collate") && next(t, i).kind == Kind.WORD) {
				i = nextIndex(t, i);
				continue;
			}
			if (each.is("insert") && (next(t, i).kind == Kind.WORD || next(t, i).text.startsWith("["))
					&& !next(t, i).is("into")) {
				out.append(each.text).append(" INTO");
				continue;
			}
			if (each.is("convert") && next(t, i).is("(")) {
				int open = nextIndex(t, i);
				int close = closing(t, open);
				List<String> args = split(t, open + 1, close);
				String pattern = args.size() == 3 ? STYLES.get(args.get(2).trim()) : null;
				if (pattern != null) {
					out.append("CAST(FORMATDATETIME(").append(rewrite(args.get(1))).append(", '").append(pattern)
							.append("') AS ").append(args.get(0).trim()).append(')');
					i = close;
					continue;
				}
			}
			if (each.kind == Kind.WORD && each.text.toLowerCase(Locale.ROOT).startsWith("master.dbo.")) {
				out.append(each.text.substring("master.".length()));
				continue;
			}
			out.append(each.text);
		}
		return out.toString();
	}

	/** The words that begin a statement other than a call: any other first word names a procedure. */
	private static final java.util.Set<String> STATEMENTS = new java.util.HashSet<String>(java.util.Arrays.asList(
			"select", "insert", "update", "delete", "merge", "with", "create", "drop", "alter", "truncate", "set",
			"call", "declare", "if", "begin", "end", "commit", "rollback", "save", "grant", "revoke", "deny", "use",
			"print", "values", "table", "explain", "show", "script", "runscript", "backup", "restore", "checkpoint",
			"shutdown", "comment", "analyze", "help", "prepare", "savepoint", "release", "start", "while", "return",
			"open", "close", "fetch", "deallocate", "bulk", "kill", "waitfor", "dbcc", "goto", "raiserror", "throw",
			"reconfigure", "setuser", "readtext", "writetext", "updatetext", "enable", "disable", "go"));

	/** SQL Server's CONVERT styles for dates, as H2's FORMATDATETIME patterns. */
	private static final java.util.Map<String, String> STYLES = new java.util.HashMap<String, String>();
	static {
		STYLES.put("23", "yyyy-MM-dd");
		STYLES.put("101", "MM/dd/yyyy");
		STYLES.put("102", "yyyy.MM.dd");
		STYLES.put("108", "HH:mm:ss");
		STYLES.put("111", "yyyy/MM/dd");
		STYLES.put("112", "yyyyMMdd");
		STYLES.put("114", "HH:mm:ss:SSS");
		STYLES.put("120", "yyyy-MM-dd HH:mm:ss");
		STYLES.put("121", "yyyy-MM-dd HH:mm:ss.SSS");
	}

	private static int nextIndex(List<Tok> t, int i) {
		int j = i + 1;
		while (j < t.size() && t.get(j).kind == Kind.SPACE) {
			j++;
		}
		return j;
	}

	private static Tok next(List<Tok> t, int i) {
		int j = nextIndex(t, i);
		return j < t.size() ? t.get(j) : new Tok(Kind.SPACE, "");
	}

	/** The index after a (possibly qualified) name starting at i. */
	private static int skipName(List<Tok> t, int i) {
		int j = i;
		while (j < t.size() && (t.get(j).kind == Kind.WORD || t.get(j).is(".") || t.get(j).text.startsWith("["))) {
			j++;
		}
		while (j < t.size() && t.get(j).kind == Kind.SPACE) {
			j++;
		}
		return j;
	}

	private static int closing(List<Tok> t, int open) {
		int depth = 0;
		for (int j = open; j < t.size(); j++) {
			if (t.get(j).is("(")) {
				depth++;
			} else if (t.get(j).is(")") && --depth == 0) {
				return j;
			}
		}
		return t.size() - 1;
	}

	private static List<String> split(List<Tok> t, int from, int to) {
		List<String> parts = new ArrayList<String>();
		StringBuilder part = new StringBuilder();
		int depth = 0;
		for (int j = from; j < to; j++) {
			Tok each = t.get(j);
			if (depth == 0 && each.is(",")) {
				parts.add(part.toString());
				part.setLength(0);
				continue;
			}
			if (each.is("(")) {
				depth++;
			} else if (each.is(")")) {
				depth--;
			}
			part.append(each.text);
		}
		parts.add(part.toString());
		return parts;
	}

	private static List<Tok> significant(List<Tok> all) {
		List<Tok> t = new ArrayList<Tok>();
		for (Tok each : all) {
			if (each.kind != Kind.SPACE) {
				t.add(each);
			}
		}
		return t;
	}

	/**
	 * Splits the text into spaces and comments, literal text (strings, quoted names, $$ blocks),
	 * words (names with their dots and @ # characters, numbers) and single marks.
	 */
	private static List<Tok> tokens(String s) {
		List<Tok> t = new ArrayList<Tok>();
		int n = s.length();
		int i = 0;
		while (i < n) {
			char c = s.charAt(i);
			int j = i + 1;
			Kind kind;
			if (Character.isWhitespace(c)) {
				while (j < n && Character.isWhitespace(s.charAt(j))) {
					j++;
				}
				kind = Kind.SPACE;
			} else if (c == '-' && j < n && s.charAt(j) == '-') {
				while (j < n && s.charAt(j) != '\n') {
					j++;
				}
				kind = Kind.SPACE;
			} else if (c == '/' && j < n && s.charAt(j) == '*') {
				int end = s.indexOf("*/", j + 1);
				j = end < 0 ? n : end + 2;
				kind = Kind.SPACE;
			} else if (c == '$' && j < n && s.charAt(j) == '$') {
				int end = s.indexOf("$$", j + 1);
				j = end < 0 ? n : end + 2;
				kind = Kind.TEXT;
			} else if (c == '\'' || c == '"' || c == '[' || (c == 'N' || c == 'n') && j < n && s.charAt(j) == '\'') {
				char close = c == '[' ? ']' : c == '"' ? '"' : '\'';
				if (c == 'N' || c == 'n') {
					j++;
				}
				while (j < n) {
					if (s.charAt(j) == close) {
						if (j + 1 < n && s.charAt(j + 1) == close && close != ']') {
							j += 2;
							continue;
						}
						j++;
						break;
					}
					j++;
				}
				kind = Kind.TEXT;
			} else if (Character.isLetterOrDigit(c) || c == '_' || c == '@' || c == '#' || c == '.' && word(s, j)) {
				while (j < n && (word(s, j) || s.charAt(j) == '.' && j + 1 < n && word(s, j + 1))) {
					j++;
				}
				kind = Kind.WORD;
			} else {
				kind = Kind.MARK;
			}
			t.add(new Tok(kind, s.substring(i, j)));
			i = j;
		}
		return t;
	}

	private static boolean word(String s, int j) {
		if (j >= s.length()) {
			return false;
		}
		char c = s.charAt(j);
		return Character.isLetterOrDigit(c) || c == '_' || c == '@' || c == '#' || c == '$' && !s.startsWith("$$", j);
	}
}
