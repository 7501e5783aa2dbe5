/*
 * A queryOrder command that adds no parameters; everything else is inherited from BaseCommand.
 */
package com.vivo.unionsdk.cmd;

/**
 * 查询漏单
 */
public class QueryOrderCommand extends BaseCommand {

    public QueryOrderCommand() {
        super("queryOrder");
    }
}
