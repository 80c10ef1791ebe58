/*
 * Siddhi function util:randBound(min, max, type) that draws a uniformly distributed random number
 * from a range starting at min and ending just below max. init requires three arguments declared
 * INT, INT and STRING. The array overload computes the value and returns an Integer when type is
 * "int" and a Double otherwise, which is why the declared return type is OBJECT. A single static
 * Random is shared by every instance.
 */
package fr.belmerix.gind.event.cep.extensions.util;

import io.siddhi.core.config.SiddhiQueryContext;
import io.siddhi.core.executor.ExpressionExecutor;
import io.siddhi.core.executor.function.FunctionExecutor;
import io.siddhi.core.util.config.ConfigReader;
import io.siddhi.core.util.snapshot.state.State;
import io.siddhi.core.util.snapshot.state.StateFactory;
import io.siddhi.query.api.definition.Attribute;
import io.siddhi.query.api.exception.SiddhiAppValidationException;

import java.util.Random;

/**
 * Return a random number between min and max,
 * as an int if type is "int", otherwise as a double.
 */
public class RandBoundFunction extends FunctionExecutor {

	/**
	 * Shared by all instances and queries, and java.util.Random is thread-safe, so concurrent
	 * events can draw from it.
	 */
	private static Random r = new Random();
	
	@Override
	public Attribute.Type getReturnType() {
		return Attribute.Type.OBJECT;
	}

	@Override
	protected StateFactory init(ExpressionExecutor[] attributeExpressionExecutors, ConfigReader configReader, SiddhiQueryContext siddhiAppContext) {
	    if (attributeExpressionExecutors.length != 3) {
	        throw new SiddhiAppValidationException("Invalid no of arguments passed to "
	                                                + "util:randBound(min, max, type) "
	                                                + "function, "
	                                                + "required " + 3 +
	                                                ", but found "
	                                                + attributeExpressionExecutors.length);
	    }
	    
	    Attribute.Type attributeTypeMin = attributeExpressionExecutors[0].getReturnType();
	    if (attributeTypeMin != Attribute.Type.INT) {
	        throw new SiddhiAppValidationException("Invalid parameter type found for the argument of "
	                                                + "util:randBound(min, max, type) "
	                                                + "function, "
	                                                + "required " + Attribute.Type.INT +
	                                                ", but found " + attributeTypeMin.toString());
	    }
	    
	    Attribute.Type attributeTypeMax = attributeExpressionExecutors[1].getReturnType();
	    if (attributeTypeMax != Attribute.Type.INT) {
	        throw new SiddhiAppValidationException("Invalid parameter type found for the argument of "
	                                                + "util:randBound(min, max, type) "
	                                                + "function, "
	                                                + "required " + Attribute.Type.INT +
	                                                ", but found " + attributeTypeMax.toString());
	    }
	    
	    Attribute.Type attributeTypeDecimal = attributeExpressionExecutors[2].getReturnType();
	    if (attributeTypeDecimal != Attribute.Type.STRING) {
	        throw new SiddhiAppValidationException("Invalid parameter type found for the argument of "
	                                                + "util:randBound(min, max, type) "
	                                                + "function, "
	                                                + "required " + Attribute.Type.STRING +
	                                                ", but found " + attributeTypeDecimal.toString());
	    }
	    
	    return null;
	}
	
	@Override
	protected Object execute(Object[] data) {
		if(data != null) {
		    // The casts rely on init having checked both bounds as INT, and a null bound fails
		    // here with a NullPointerException on unboxing.
		    int min = (int) data[0];
		    int max = (int) data[1];
		    String type = data[2].toString();
		    
		    // nextDouble lies in [0, 1), so res lies in [min, max) when min < max: min 2, max 5
		    // and a draw of 0.5 give 3.5. If min exceeds max the range is reversed and res lies in
		    // (max, min].
		    double res = min + r.nextDouble() * (max - min);
		    
		   // Any type other than exactly "int", such as "INT" or "double", returns the double
		   // unchanged.
		   if ("int".equals(type)) {
			   // Rounded down, so the value stays in the range: 3.5 becomes 3 and -2.7 becomes -3.
			   return (int) Math.floor(res);
		   }else {
			   return res;			   
		   }
		}else {
			throw new RuntimeException("Invalid method usage!!! => util:randBound(min, max, type) : "+data);
		}
	}

	@Override
	protected Object execute(Object o) {
	    // Three arguments are required, so this form is never called.
	    return null;
	}

    @Override
    protected Object execute(Object[] data, State state) {
        return execute(data);
    }

    @Override
    protected Object execute(Object data, State state) {
        return execute(data);
    }
}
