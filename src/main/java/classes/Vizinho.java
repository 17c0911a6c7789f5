package classes;

import java.util.Random;

/**
 * Classe que implementa uma subrotina para gerar vizinhos
 * 
 */
public class Vizinho {
	
	/**
	 * Unseeded, so neighbours differ from run to run.
	 */
	private Random gerador;
	private FO classFO;
	/**
	 * Both marking arrays are sized once from the instancia given to the constructor and are
	 * cleared and reused by every call. Calls must use an instancia with the same patio count, and
	 * one Vizinho must not serve concurrent calls.
	 */
	private int[] patiosSel;
	private int[] patiosGrau;
	
	/**
	 * Construtor da Classe Vizinho
	 * 
	 * @param instancia
	 * 		Instancia do problema
	 */
	public Vizinho(Instancia instancia)
	{
		this.inicializaPatiosSel(instancia);
		this.inicializaPatiosGrau(instancia);
		this.gerador = new Random();
		classFO = new FO();
	}
	
	/**
	 * Metodo para inicializar o vetor que indica se um patio está na solução
	 */
	private void inicializaPatiosSel (Instancia instancia)
	{
		this.patiosSel = new int[instancia.getQtdePatios()];
		for (int i=0; i<instancia.getQtdePatios(); i++)
		{
			patiosSel[i] = 0;
		}
	}

	/**
	 * Metodo para inicializar o vetor que indica se um patio está a um certo grau de proximidade
	 */
	private void inicializaPatiosGrau (Instancia instancia)
	{
		this.patiosGrau = new int[instancia.getQtdePatios()];
		for (int i=0; i<instancia.getQtdePatios(); i++)
		{
			patiosGrau[i] = 0;
		}
	}
	
	/**
	 * Metodo para limpar o vetor que indica se um patio está na solução
	 */
	private void limpaPatiosSel (Instancia instancia)
	{
		for (int i=0; i<instancia.getQtdePatios(); i++)
		{
			patiosSel[i] = 0;
		}
	}
	
	/**
	 * Metodo para limpar o vetor que indica se um patio está a um certo grau de proximidade
	 */
	private void limpaPatiosGrau (Instancia instancia)
	{
		for (int i=0; i<instancia.getQtdePatios(); i++)
		{
			patiosGrau[i] = 0;
		}
	}
	
	/**
	 * Metodo para marcar que um patio está selecionado no atual vetor solução
	 * 
	 * @param sol
	 * 		Atual solução
	 */
	private void marcaPatiosSel (Solucao sol)
	{
		for (Patio patio : sol.getPatios())
		{
			// Ids are expected in 1..qtdePatios; id - 1 is the array slot, so id 0 or an id above
			// the count throws.
			this.patiosSel[patio.getId() - 1] = 1;
		}
	}
	
	/**
	 * Metodo para marcar que um patio está a um certo grau de proximidade
	 * 
	 * @param patio
	 * 		Identificador do patio a marcar
	 */
	private void marcaPatioGrau (int patio)
	{
		// Takes a 1-based id, as marcaPatiosSel does.
		this.patiosGrau[patio - 1] = 1;
	}
	
	/**
	 * Metodo para gerar um vizinho
	 * 
	 * @param instancia
	 * 		Instancia do problema
	 * @param atual
	 * 		Solucao atual
	 * @return
	 * 		Vizinho gerado
	 * @throws Exception 
	 */
	public Solucao gerarVizinho(Instancia instancia, Solucao atual) throws Exception
	{
		Solucao solAtual;
		
		// Every exception, including ones thrown inside FO, is rethrown as a plain Exception
		// carrying only e.toString(). The original type and stack trace are not kept.
		try
		{
			// cria uma nova solucao atual
			solAtual = new Solucao();
			solAtual = solAtual.aceita(atual);
			
			// limpa e marca os patios da solucao
			this.limpaPatiosSel(instancia);
			// The draw loop below only ends if at least one patio is outside the solution. With no
			// patios in the solution, nextInt(0) throws.
			this.marcaPatiosSel(solAtual);
			
			// sorteia um patio para ser substituido
			int troca = gerador.nextInt(solAtual.getPatios().size());
			// sorteia um novo patio que nao seja a solucao atual
			int vizinho;
			// loop para procurar por um patio nao usado
			do
			{
				// sorteia um novo patio que nao esteja na solucao
				vizinho = gerador.nextInt(instancia.getQtdePatios());
			} while (this.patiosSel[vizinho] == 1);
			
			// realiza a troca
			solAtual.getPatios().set(troca, instancia.getListaPatio().get(vizinho));
			this.patiosSel[vizinho] = 1;
			
			// realiza a alocacao de arvores
			solAtual = classFO.alocaArvoresPatio(instancia, solAtual);
			
			// calcula a FO
			solAtual = classFO.calculaFO(instancia, solAtual);
			
			return solAtual;
			
		} catch (Exception e)
		{
			// transfere a excecao
			throw new Exception(e.toString());
		}
		
	}
	
	/**
	 * Metodo para gerar um vizinho
	 * 
	 * @param instancia
	 * 		Instancia do problema
	 * @param atual
	 * 		Solucao atual
	 * @param k
	 * 		Define a posicao do patio a ser substituido
	 * @return
	 * 		Vizinho gerado
	 * @throws Exception 
	 */
	public Solucao gerarVizinhoPatioFixo(Instancia instancia, Solucao atual, int k) throws Exception
	{
		Solucao solAtual;
		
		try
		{
			// copia a solucao para a solucao atual
			solAtual = new Solucao();
			solAtual = solAtual.aceita(atual);
			
			// limpa e marca os patios da solucao
			this.limpaPatiosSel(instancia);
			this.marcaPatiosSel(solAtual);
			
			// define o patio que sera substituido
			int patio = k % solAtual.getPatios().size();
			// The position is k modulo the number of patios: k=7 with 3 patios gives position 1. A
			// negative k gives a negative index and throws. Position patio is overwritten on every
			// draw, so it ends up holding the last draw, the one not in the solution.
			int vizinho;
			
			// loop para procurar por um patio nao usado
			do
			{
				// sorteia um novo patio que nao esteja na solucao
				vizinho = gerador.nextInt(instancia.getQtdePatios());
				
				// realiza a troca
				solAtual.getPatios().set(patio, instancia.getListaPatio().get(vizinho));
				
			} while (this.patiosSel[vizinho] == 1);
			
			this.patiosSel[vizinho] = 1;
			
			// realiza a alocacao de arvores
			solAtual = classFO.alocaArvoresPatio(instancia, solAtual);
			
			// calcula a FO
			solAtual = classFO.calculaFO(instancia, solAtual);
			
			return solAtual;
			
		} catch (Exception e)
		{
			// transfere a excecao
			throw new Exception(e.toString());
		}
		
	}
	
	/**
	 * Metodo para gerar um vizinho, que altera um dos patios por um distante ordem
	 * 
	 * @param instancia
	 * 		Instancia do problema
	 * @param atual
	 * 		Solucao atual
	 * @return
	 * 		Vizinho gerado
	 * @throws Exception 
	 */
	public Solucao gerarVizinhoV2(Instancia instancia, Solucao atual) throws Exception
	{
		Solucao solAtual;
		
		try
		{
			// cria uma nova solucao atual
			solAtual = new Solucao();
			solAtual = solAtual.aceita(atual);
			
			// inicializa o caminho
			int caminho = 0;
			
			// limpa e marca os patios da solucao
			this.limpaPatiosSel(instancia);
			this.marcaPatiosSel(solAtual);
			
			// sorteia um patio para ser substituido
			int troca = gerador.nextInt(solAtual.getPatios().size());
			// sorteia um lado para se afastar
			int direcao = gerador.nextInt(2);
			// sorteia um novo patio que nao seja a solucao atual
			int vizinho;
			// loop para procurar por um patio nao usado
			do
			{
				// sobe a distancia
				caminho++;
				// define o vizinho
				if (direcao == 0)
				{
					// se a direcao for 0, vamos para baixo no indice
					vizinho = solAtual.getPatios().get(troca).getId() - 1 - caminho;
				} else
				{
					// se a direcao for 1, vamos para cima no indice
					vizinho = solAtual.getPatios().get(troca).getId() - 1 + caminho;
				}
				
				// verifica se nao ultrapassou as bordas
				if (vizinho < 0 || vizinho >= instancia.getQtdePatios())
				{
					// se ultrapassou, sorteia um vizinho qualquer
					vizinho = gerador.nextInt(instancia.getQtdePatios());
				}
				// verifica se o patio nao esta sendo usado
			} while (this.patiosSel[vizinho] == 1);
			
			// realiza a troca
			solAtual.getPatios().set(troca, instancia.getListaPatio().get(vizinho));
			// Offsets grow by one on each try: with id 5 going down, the tries are 4, 3, 2, and so
			// on. An offset past either end of the list is replaced by a uniform random draw, so
			// the loop still ends as long as some patio is outside the solution.
			this.patiosSel[vizinho] = 1;
			
			// realiza a alocacao de arvores
			solAtual = classFO.alocaArvoresPatio(instancia, solAtual);
			
			// calcula a FO
			solAtual = classFO.calculaFO(instancia, solAtual);
			
			return solAtual;
			
		} catch (Exception e)
		{
			// transfere a excecao
			throw new Exception(e.toString());
		}
		
	}
	
	/**
	 * Metodo para gerar um vizinho, que altera um dos patios por um em sua respecta direcao
	 * 
	 * @param instancia
	 * 		Instancia do problema
	 * @param atual
	 * 		Solucao atual
	 * @return
	 * 		Vizinho gerado
	 * @throws Exception 
	 */
	public Solucao gerarVizinhoV3(Instancia instancia, Solucao atual) throws Exception
	{
		Solucao solAtual;
		
		try
		{
			// cria uma nova solucao atual
			solAtual = new Solucao();
			// Before the loop, two probes run in order: patio+1, then patio-1. solAtual keeps the
			// patio-1 swap. If patio+1 scored a lower FO, the search goes up, otherwise down. A
			// probe past either end of the patio list draws a patio at random, as the walk below does.
			solAtual = solAtual.aceita(atual);
			
			// inicializa o caminho e a direcao
			int caminho = 1;
			// por padrao seguimos para baixo no indice
			int direcao = 0;
			
			// limpa e marca os patios da solucao
			this.limpaPatiosSel(instancia);
			this.marcaPatiosSel(solAtual);
			
			// sorteia um patio para ser substituido
			int troca = gerador.nextInt(solAtual.getPatios().size());
			// recupera o indice (id - 1) do patio selecionado
			int patio = solAtual.getPatios().get(troca).getId() - 1;
			// sorteia um novo patio que nao seja a solucao atual
			int vizinho;
			
			// primeiro tentamos se afastar para o lado positivo
			vizinho = patio + 1;
			// se ultrapassou a borda, sorteia um vizinho qualquer
			if (vizinho >= instancia.getQtdePatios())
				vizinho = gerador.nextInt(instancia.getQtdePatios());
			// realiza a troca
			solAtual.getPatios().set(troca, instancia.getListaPatio().get(vizinho));
			// realiza a alocacao de arvores
			solAtual = classFO.alocaArvoresPatio(instancia, solAtual);
			// calcula a FO
			solAtual = classFO.calculaFO(instancia, solAtual);
			// recuperamos a FO para o lado positivo
			double FOSoma = solAtual.getFO();
			
			// agora experimentamos o negativo
			vizinho = patio - 1;
			// se ultrapassou a borda, sorteia um vizinho qualquer
			if (vizinho < 0)
				vizinho = gerador.nextInt(instancia.getQtdePatios());
			// realiza a troca
			solAtual.getPatios().set(troca, instancia.getListaPatio().get(vizinho));
			// realiza a alocacao de arvores
			solAtual = classFO.alocaArvoresPatio(instancia, solAtual);
			// calcula a FO
			solAtual = classFO.calculaFO(instancia, solAtual);
			// recuperamos a FO para o lado negativo
			double FOSub = solAtual.getFO();
			
			// compara agora qual a melhor direcao
			if (FOSoma < FOSub)
			{
				// se a soma for melhor, trocamos a direcao
				direcao = 1;
			}
			
			// inicializa a variavel que controla o loop
			boolean melhorou = true;
			// guarda a ultima troca que melhorou, para devolve-la se a troca seguinte nao melhorar
			Solucao solMelhor = null;
			
			// enquanto houver melhora, continua
			while (melhorou)
			{
				// assume que nao houve melhora
				melhorou = false;
				// recuperamos o valor da FO da iteracao anterior
				double FOAnterior = solAtual.getFO();
				
				// Each pass measures the distance from the patio currently at position troca,
				// which the previous pass already replaced. The offsets therefore build on each
				// other: starting from id 10 going up, the first pass tries 12, and the next
				// starts from the new patio's id.
				do
				{
					// sobe a distancia
					caminho++;
					// define o vizinho
					if (direcao == 0)
					{
						// se a direcao for 0, vamos para baixo no indice
						vizinho = solAtual.getPatios().get(troca).getId() - 1 - caminho;
					} else
					{
						// se a direcao for 1, vamos para cima no indice
						vizinho = solAtual.getPatios().get(troca).getId() - 1 + caminho;
					}
					
					// verifica se nao ultrapassou as bordas
					if (vizinho < 0 || vizinho >= instancia.getQtdePatios())
					{
						// se ultrapassou, sorteia um vizinho qualquer
						vizinho = gerador.nextInt(instancia.getQtdePatios());
					}
					// verifica se o patio nao esta sendo usado
				} while (this.patiosSel[vizinho] == 1);

				// realiza a troca
				solAtual.getPatios().set(troca, instancia.getListaPatio().get(vizinho));
				this.patiosSel[vizinho] = 1;
				// realiza a alocacao de arvores
				solAtual = classFO.alocaArvoresPatio(instancia, solAtual);
				// calcula a FO
				solAtual = classFO.calculaFO(instancia, solAtual);
				
				// agora comparamos se melhorou de fato ou nao
				if (solAtual.getFO() < FOAnterior ){
					melhorou = true;
					solMelhor = new Solucao(solAtual);
				} else if (solMelhor != null) {
					solAtual = solMelhor;
				}
			}
			
			// The loop stops on the first pass whose FO is not lower than the one before it. That
			// last, non-improving swap is undone when an earlier pass improved, so the best solution
			// the walk reached is returned; when the first pass did not improve, its swap is returned.
			return solAtual;
			
		} catch (Exception e)
		{
			// transfere a excecao
			throw new Exception(e.toString());
		}
		
	}
	
	/**
	 * Metodo que gera um vizinho trocando um patio por outro a uma certa distancia
	 * 
	 * @param instancia
	 * 		Instancia do problema
	 * @param atual
	 * 		Solucao atual
	 * @param grau
	 * 		Proximidade da troca. Valores maiores indicam distancia maior
	 * @return
	 * 		Vizinho
	 * @throws Exception
	 * 		Transferência de exceção
	 */
	public Solucao gerarVizinhoGrau(Instancia instancia, Solucao atual, int grau) throws Exception
	{
		Solucao solAtual;
		
		try
		{
			// cria uma nova solucao atual
			solAtual = new Solucao();
			solAtual = solAtual.aceita(atual);
			
			// identificador do patio a ser substituido
			int patio;
			
			// limpa e marca os patios da solucao
			this.limpaPatiosSel(instancia);
			this.limpaPatiosGrau(instancia);
			this.marcaPatiosSel(solAtual);
			
			// sorteia um patio para ser substituido
			int troca = gerador.nextInt(solAtual.getPatios().size());
			// recupera o identificador do patio
			patio = solAtual.getPatios().get(troca).getId();
			// marca os patios com seus graus de distancia do atual
			this.marcaVizinhos(instancia, patio, 1, grau);
			
			// sorteia um novo patio que nao seja a solucao atual
			int vizinho;
			// loop para procurar por um patio nao usado
			do
			{
				// sorteia um novo patio que nao esteja na solucao
				vizinho = gerador.nextInt(instancia.getQtdePatios());
			} while (this.patiosSel[vizinho] == 1 || this.patiosGrau[vizinho] != 1);
			
			// realiza a troca
			solAtual.getPatios().set(troca, instancia.getListaPatio().get(vizinho));
			this.patiosSel[vizinho] = 1;
			
			// realiza a alocacao de arvores
			solAtual = classFO.alocaArvoresPatio(instancia, solAtual);
			
			// calcula a FO
			solAtual = classFO.calculaFO(instancia, solAtual);
			
			return solAtual;
			
		} catch (Exception e)
		{
			// transfere a excecao
			throw new Exception(e.toString());
		}
		
	}
	
	/**
	 * Metodo que gera um vizinho trocando patios da solucao por outros
	 *  dentre os mais proximos deles
	 * 
	 * @param instancia
	 * 		Instancia do problema
	 * @param atual
	 * 		Solucao atual
	 * @param patios
	 * 		Quantidade de trocas a realizar
	 * @return
	 * 		Vizinho
	 * @throws Exception
	 * 		Transferência de exceção
	 */
	public Solucao gerarVizinhoGrauV2(Instancia instancia, Solucao atual, int patios) throws Exception
	{
		Solucao solAtual;
		
		try
		{
			// cria uma nova solucao atual
			solAtual = new Solucao();
			solAtual = solAtual.aceita(atual);
			
			// identificador do patio a ser substituido
			int patio;
			
			// limpa e marca os patios da solucao
			this.limpaPatiosSel(instancia);
			this.marcaPatiosSel(solAtual);
			
			// inicializa a variavel para o vizinho
			int vizinho;
			
			// On each swap, j is drawn from 1..20, so the distance order must have at least 21
			// columns. The do loop only ends once one of the 20 drawn neighbours is outside the
			// solution. The same position troca may be drawn on more than one swap.
			for (int i=0; i<patios; i++)
			{
				// sorteia um patio para ser substituido
				int troca = gerador.nextInt(solAtual.getPatios().size());
				// recupera o identificador do patio
				patio = solAtual.getPatios().get(troca).getId();
				
				// sorteia um patio proximo que nao esteja na solucao
				do
				{
					// sorteia um patio dentre os 20 primeiros na ordem de distancia
					int j = gerador.nextInt(20) + 1;
					// recupera o patio
					vizinho = instancia.getListaPatio().get(instancia.getOrdemDistanciasPatioPatios()[patio - 1][j]).getId();
				} while (this.patiosSel[vizinho - 1] == 1);

				// realiza a troca
				solAtual.getPatios().set(troca, instancia.getListaPatio().get(vizinho - 1));
				// Marking the new patio stops a later swap in this call from picking it again. The
				// patio it replaced stays marked, so it cannot come back within the same call.
				this.patiosSel[vizinho - 1] = 1;
			}
			
			// realiza a alocacao de arvores
			solAtual = classFO.alocaArvoresPatio(instancia, solAtual);
			
			// calcula a FO
			solAtual = classFO.calculaFO(instancia, solAtual);
			
			return solAtual;
			
		} catch (Exception e)
		{
			// transfere a excecao
			throw new Exception(e.toString());
		}
		
	}
	
	/**
	 * Metodo recursivo para identificar os patios mais proximos/distantes automaticamente
	 * 
	 * @param instancia
	 * 		Instancia do problema
	 * @param patio
	 * 		Patio a ser expandido
	 * @param grauAtual
	 * 		Nivel da busca por vizinhos
	 * @param grau
	 * 		Nivel maximo permitido
	 * @throws Exception 
	 */
	private void marcaVizinhos(Instancia instancia, int patio, int grauAtual, int grau) throws Exception
	{
		try
		{
			int patioAtual;
			if (grauAtual <= grau)
			{
				// marca os vizinhos mais proximos
				for (int i=1; i<9; i++)
				{
					// Column 0 of the distance order is skipped, so columns 1..8 are marked at
					// each level. The recursion makes 8 calls per level up to grau: grau=2 marks
					// through 8 + 64 = 72 calls, and each extra level multiplies the work by 8.
					patioAtual = instancia.getListaPatio().get(instancia.getOrdemDistanciasPatioPatios()[patio - 1][i]).getId();
					this.marcaPatioGrau(patioAtual);
					this.marcaVizinhos(instancia, patioAtual, grauAtual + 1, grau);
				}
			}
		} catch (Exception e)
		{
			// transfere a excecao
			throw new Exception(e.toString());
		}
	}

}
