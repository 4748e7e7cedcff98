package elections.dao.service;

import elections.dao.config.AppConfig;
import elections.dao.entities.ElectionsConfig;
import elections.dao.entities.ElectionsException;
import elections.dao.entities.ListeElectorale;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.tomcat.jdbc.pool.DataSource;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Component;

@Component
public class ElectionDaoJdbc implements IElectionsDao {

	@Autowired
	private DataSource dataSource; //Représente le pool de connexion de la base

	@Override
	@Cacheable(cacheManager="daoCacheManager", value="electionsConfig")
	public ElectionsConfig getElectionsConfig() {
		
		//Etape 1: open a connection
		Connection connexion = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		ElectionsException electionsException1, electionsException2;
		electionsException1=electionsException2=null;
		try {
			//Etape 2: start a transaction
			connexion = dataSource.getConnection(); //empreinte d'une connexion à la base
			connexion.setAutoCommit(false); //activation de la transaction JDBC
									
			//Etape 3: operate (choose the appropriate operation)
			ps = connexion.prepareStatement(AppConfig.SELECT_CONF); 
			rs = ps.executeQuery();
			// Only the first CONF row is read. With no row, the getters below fail and the caller
			// gets an ElectionsException with code 100.
			rs.next();
			// Only columns 1 to 4 are read, in the order the constructor takes them.
			ElectionsConfig electionsConfig = new ElectionsConfig(rs.getLong(1), rs.getLong(2), rs.getInt(3), rs.getDouble(4));
						
			//Etape 4: commit the transaction and reset the autocommit mode
			connexion.commit();
			// Autocommit is restored before the connection goes back to the pool.
			connexion.setAutoCommit(true); //retour au comportement par défaut (autocommit)
						
			return electionsConfig;
		}
		catch (SQLException | RuntimeException e1) {
			electionsException1 = doCatchException(100,101,connexion,e1);
		}
		finally {	
			//Etape 5: close every opened connection
			electionsException2=doFinally(102,rs,ps,connexion);
		}
		// If an exception has occurred
		throwExceptionIfNecessary(electionsException1, electionsException2);		
		// Never reached: the try either returns, or the catch sets an exception that is then
		// thrown. The line is needed for the method to compile.
		return null;
	}

	@Override
	public ListeElectorale[] getListesElectorales() {
		
		//Etape 1: open a connection
		Connection connexion = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		ElectionsException electionsException1, electionsException2;
		electionsException1=electionsException2=null;
		try {
			//Etape 2: start a transaction
			connexion = dataSource.getConnection(); //empreinte d'une connexion à la base
			connexion.setAutoCommit(false); //activation de la transaction JDBC

			//Etape 3: operate (choose the appropriate operation)
			ps = connexion.prepareStatement(AppConfig.SELECT_LISTES);
			rs = ps.executeQuery();
			List<ListeElectorale> listes = new ArrayList<ListeElectorale>(); 
			while (rs.next()) {
				listes.add(new ListeElectorale(rs.getLong(1), rs.getLong(2), rs.getString(3), rs.getInt(4), rs.getInt(5), rs.getBoolean(6)));
			}
			// An empty LISTES table gives an empty array, not null.
			ListeElectorale[] tlistes = listes.toArray(new ListeElectorale[0]);
			
			//Etape 4: commit the transaction and reset the autocommit mode
			connexion.commit();
			connexion.setAutoCommit(true); //retour au comportement par défaut (autocommit)
			
			return tlistes;
		}
		catch (SQLException e1) {
			electionsException1 = doCatchException(200,201,connexion,e1);
		}
		finally {	
			//Etape 5: close every opened connection
			electionsException2=doFinally(203,rs,ps,connexion);
		}
		// If an exception has occurred
		throwExceptionIfNecessary(electionsException1, electionsException2);		
		return null;
	}

	//une seule transaction pour tous les bulletins dans cette implémentation 
	@Override
	public void setListesElectorales(ListeElectorale[] listesElectorales) {

		//Etape 1: open a connection
		Connection connexion = null;
		PreparedStatement ps = null;
		ElectionsException electionsException1, electionsException2;
		electionsException1=electionsException2=null;
		try {
			//Etape 2: start a transaction
			connexion = dataSource.getConnection(); //empreinte d'une connexion à la base
			connexion.setAutoCommit(false); //activation de la transaction JDBC

			//Etape 3: operate (choose the appropriate operation)
			ps = connexion.prepareStatement(AppConfig.UPDATE_LISTES);
			// All updates share one transaction, so a failure on any list rolls back every earlier
			// update. An empty array commits nothing. An ID matching no row changes nothing and
			// raises no error.
			for (ListeElectorale listeElectorale : listesElectorales) {
				ps.setInt(1, listeElectorale.getVoix());
				ps.setInt(2, listeElectorale.getSieges());
				ps.setBoolean(3, listeElectorale.isElimine());
				ps.setLong(4, listeElectorale.getId());
				ps.executeUpdate();
			}
			
			//Etape 4: commit the transaction and reset the autocommit mode
			connexion.commit();
			connexion.setAutoCommit(true); //retour au comportement par défaut (autocommit)			
		}
		catch (SQLException e1) {
			electionsException1 = doCatchException(300,301,connexion,e1);
		}
		finally {	
			//Etape 5: close the unique open connection
			electionsException2=doFinally(303,null,ps,connexion);
		}
		// If an exception has occurred
		throwExceptionIfNecessary(electionsException1, electionsException2);		
	}
	
	//Operations à réaliser de manière systématique à la fin 
	//d'un bloc try/catch/finally
	private ElectionsException doFinally(int code, ResultSet rs, PreparedStatement ps, Connection connexion) {
		ElectionsException electionsException;
		electionsException = null;

		//On ferme tous les objets en partant du plus local vers le plus global
		//En prenant soin de bien les tester avant de les fermer

		//fermeture de l'objet ResultSet s'il existe
		if (rs != null) {
			try {
				rs.close();
			} catch (SQLException e) { }
		}

		//fermeture de l'objet PreparedStatement s'il existe
		if (ps != null) {
			try {
				ps.close();
			} catch (SQLException e) { }
		}

		//fermeture de l'objet Connection s'il existe
		if (connexion != null) {
			try {
				// This hands the connection back to the pool. Only a failure here is reported,
				// with the caller's code.
				connexion.close();
			} catch (SQLException e3) { 
				//pas de rollback en cas d'erreur de fermeture de la connexion
				electionsException = new ElectionsException(code,e3);
			}
		}
		return electionsException;
	}

	//Operations à réaliser de manière systématique lorsqu'une
	//exception est survenue
	private ElectionsException doCatchException(int code1, int code2, Connection connexion, Throwable e1) {
		ElectionsException electionsException1;
		electionsException1 = null;
		
		//creation d'une instance de ElectionsException qui doit encapsuler
		//l'exception originelle e1
		electionsException1 = new ElectionsException(code1,e1);

		//si une connecxion existe, tentative de rollback
		//en cas d'impossibilité, on n'encapsule pas l'exception qui en découle
		try {
			// The connection is null when getConnection itself failed. A rollback failure is
			// dropped so that the original cause is kept.
			if (connexion != null) {
					connexion.rollback();
			}
		} catch (SQLException e) {}
		
		return electionsException1;
	}

	//Si une exception est survenue, on lance l'exception principale
	//Sinon, s'il existe une exception encapsulée lors de la fermeture des connexions, on la lance
	private void throwExceptionIfNecessary(ElectionsException electionsException1,
			ElectionsException electionsException2) {
		// The operation's own error takes priority. A close error is thrown only when the
		// operation succeeded.
		ElectionsException e = (electionsException1 != null) ? electionsException1 : electionsException2;
		if (e != null) {
			throw e;
		}
	}


}
