/*
 * Turns a JSON object's "name" text into typed commands: parse splits it on semicolons, keeps only
 * segments that CommandType.fromCommand does not map to None, and fills each kept command's args
 * with parseArgs. applyTid then acts on one parsed command and stores its second and third
 * arguments through TidStore.
 */
package app.command;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import com.dormelor.axjk.AxjkApplication;

public class Command {
    /**
     * Raw text of one semicolon-separated segment, with parentheses and quotes, exactly as passed
     * to CommandType.fromCommand.
     */
    public String name;
    /**
     * 命令类型
     * @see CommandType
     */
    public CommandType type;
    /**
     * 命令參數列表
     */
    public String[] args;

    public Command(String name, CommandType type) {
        this.name = name;
        this.type = type;
    }

    /**
     * 從Json數據中解析cmd命令
     */
    public static List<Command> parse(JSONObject info) {
        List<Command> commands = new ArrayList<Command>();
        if (info == null) {
            return commands;
        }
        String commandText = info.optString("name", "");
        String[] commandArray = splitCommands(commandText);
        if (commandArray == null) {
            return commands;
        }
        for (int i = 0; i < commandArray.length; i++) {
            CommandType type = CommandType.fromCommand(commandArray[i]);
            if (type != CommandType.None) {
                Command command = new Command(commandArray[i], type);
                command.args = parseArgs(commandArray[i]);
                commands.add(command);
            }
        }
        return commands;
    }

    /**
     * 处理tid命令, 保存其两个参数
     */
    public static void applyTid(Command cmd) {
        // cmd must be non-null; args is null when the command text had no parenthesised part.
        String[] args = cmd.getArgs();
        // Acts only on exactly three arguments whose first is "tid". Any other shape, or no
        // arguments at all, is ignored without error.
        if(args == null || args.length != 3){
            return;
        }
        if(TextUtils.equals("tid",args[0])){
            TidStore tidStore = TidStore.getInstance(AxjkApplication.getContext());
            // Both values must be non-empty, so args {"tid","a",""} saves nothing.
            if(!TextUtils.isEmpty(args[1])&&!TextUtils.isEmpty(args[2])){
                tidStore.save(args[1],args[2]);
            }
        }
    }

    /**
     * 切割多命令语句
     */
    public static String[] splitCommands(String commandText) {
        if (!TextUtils.isEmpty(commandText)) {
            // split drops trailing empty strings, so "a;b;" gives two entries, while "a;;b" keeps
            // an empty middle entry.
            return commandText.split(";");
        }
        return null;
    }

    /**
     * 切割命令语句参数
     */
    public static String[] parseArgs(String command) {
        List<String> stringList = new ArrayList<>();
        int leftIndex = command.indexOf('(');
        int rightIndex = command.lastIndexOf(')');
        if (leftIndex != -1 && rightIndex != -1 && rightIndex > leftIndex) {
            // Splits on a quote, optional spaces, a comma, optional spaces and a quote, then
            // strips every quote: "f('a', 'b')" gives parts "'a" and "b'", so args {"a","b"}.
            // Double-quoted lists are not split, so "f("a","b")" gives the single arg a,b, and
            // "f()" gives one empty arg.
            String[] parts = command.substring(leftIndex + 1, rightIndex).split("' *, *'", -1);
            for (String part : parts) {
                String arg = part.trim().replaceAll("'", "").replaceAll("\"", "");
                stringList.add(arg);
            }
            return stringList.toArray(new String[0]);
        }
        return null;
    }

    public CommandType getType() {
        return this.type;
    }

    public String[] getArgs() {
        return this.args;
    }
}
