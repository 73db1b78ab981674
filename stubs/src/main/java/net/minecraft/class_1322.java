// Stand-in for Minecraft 1.20.1's EntityAttributeModifier: a named amount applied by an operation.
package net.minecraft;

import java.util.UUID;

public class class_1322 {
    private final UUID id;
    private final String name;
    private final double amount;
    private final class_1323 operation;

    public class_1322(UUID id, String name, double amount, class_1323 operation) {
        this.id = id;
        this.name = name;
        this.amount = amount;
        this.operation = operation;
    }

    public String method_6185() {
        return name;
    }

    public UUID method_6189() {
        return id;
    }

    public double standinAmount() {
        return amount;
    }

    public class_1323 standinOperation() {
        return operation;
    }

    /** Operation: added to the base, a share of the base, or a multiplier of the total. */
    public enum class_1323 {
        /** ADDITION */
        field_6328,
        /** MULTIPLY_BASE */
        field_6330,
        /** MULTIPLY_TOTAL */
        field_6331;

        public String standinName() {
            return switch (this) {
                case field_6328 -> "addition";
                case field_6330 -> "multiply_base";
                case field_6331 -> "multiply_total";
            };
        }
    }
}
