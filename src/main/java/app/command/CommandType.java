/*
 * Maps a command to a type by the trimmed text before its first '(', matched ignoring case, so
 * "update(1)" gives Update and unknown names give None.
 */
package app.command;

/**
 * 命令类型：命令名（括号前的部分）不区分大小写对应枚举名，未知命令为 None
 */
public enum CommandType {
    None,
    Update;

    public static CommandType fromCommand(String command) {
        int bracket = command.indexOf('(');
        String name = (bracket >= 0 ? command.substring(0, bracket) : command).trim();
        for (CommandType type : values()) {
            // None is skipped here, so a command named "none" also ends in the fallback below.
            if (type != None && type.name().equalsIgnoreCase(name)) {
                return type;
            }
        }
        return None;
    }
}
